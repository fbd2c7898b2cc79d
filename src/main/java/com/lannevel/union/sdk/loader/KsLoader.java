/*
 * Starts ks loads of each kind through KsLoadManager with the slot's app id, unit id and count,
 * routing answers through Delivery by way of Load. Feed and splash loads can join a waterfall;
 * reward and draw loads never do, so their errors always reach the app. Load builds AdInfo from
 * the ks object's title and wraps draw ads into DrawVideoAdImpl with the slot's scene.
 */
package com.lannevel.union.sdk.loader;

import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.DrawVideoAdImpl;
import com.lannevel.union.sdk.banner.RewardVideoCallbacks;
import com.lannevel.union.sdk.waterfall.WaterfallCallback;

/**
 * Loads ks ads. The String argument of the feed and splash loads is taken and not used.
 */
public final class KsLoader {

    private KsLoader() {
    }

    public static void loadFeedAd(UnionAdSlot slot, UnionFeedAd.UnionFeedAdListener listener, WaterfallCallback callback, String sdk, boolean serialLoad) {
        KsLoadManager.loadFeedAd(slot.getAppId(), slot.getUnitId(), slot.getAdCount(), new Load<KsFeedAd>(slot, listener, callback, serialLoad));
    }

    public static void loadSplashAd(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, WaterfallCallback callback, String sdk, boolean serialLoad) {
        // Unlike the gdt and noah splash loads, no timeout is taken or passed to ks.
        KsLoadManager.loadSplashScreenAd(slot.getAppId(), slot.getUnitId(), slot.getAdCount(), new Load<KsSplashScreenAd>(slot, listener, callback, serialLoad));
    }

    public static void loadRewardVideoAd(UnionAdSlot slot, RewardVideoCallbacks callbacks) {
        // Errors go straight to callbacks.adListener, because the callback is null and the load is
        // not serial.
        KsLoadManager.loadRewardVideoAd(slot.getAppId(), slot.getUnitId(), slot.getAdCount(), new Load<KsRewardVideoAd>(slot, callbacks, null, false));
    }

    public static void loadDrawVideoAd(UnionAdSlot slot, DrawVideoAdLoadListener listener) {
        // Only this load pairs a DrawVideoAdLoadListener with ks objects, so only its answers
        // reach the draw override below.
        KsLoadManager.loadDrawAd(slot.getAppId(), slot.getUnitId(), slot.getAdCount(), new Load<KsDrawAd>(slot, listener, null, false));
    }

    private static final class Load<T> extends Delivery<T> implements KsLoadManager.LoadListener<T> {

        Load(UnionAdSlot slot, Object listener, WaterfallCallback callback, boolean serialLoad) {
            super(slot, "ks", listener, callback, serialLoad);
        }

        /**
         * Draw ads tell no title.
         */
        @Override
        AdInfo info(Object ad) {
            if (ad instanceof KsFeedAd) {
                return adInfo(((KsFeedAd) ad).getTitle());
            } else if (ad instanceof KsSplashScreenAd) {
                return adInfo(((KsSplashScreenAd) ad).getTitle());
            } else if (ad instanceof KsRewardVideoAd) {
                return adInfo(((KsRewardVideoAd) ad).getTitle());
            }
            // Objects of any other class, which here means KsDrawAd from loadDrawVideoAd, get the
            // slot's facts with a null title.
            return adInfo(null);
        }

        @Override
        DrawVideoAdImpl draw(Object ad, AdInfo info) {
            // The cast holds because ks draw listeners only ever receive KsDrawAd objects from
            // loadDrawVideoAd.
            return new DrawVideoAdImpl((KsDrawAd) ad, info, slot.getScene(), slot);
        }
    }
}
