/*
 * Starts tt loads of feed, splash, reward video and draw video ads through TTAdNative, with the
 * slot's app id, unit id and ad count, and gives each load a Load listener named "tt". Feed and
 * draw loads choose between the express call and the native call by slot type. Load turns the
 * arriving ad into an AdInfo, and for draw loads also into a DrawVideoAdImpl built from whichever
 * of the two ad types came back.
 */
package com.lannevel.union.sdk.loader;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.DrawVideoAdImpl;
import com.lannevel.union.sdk.banner.RewardVideoCallbacks;
import com.lannevel.union.sdk.waterfall.WaterfallCallback;

/**
 * Loads tt ads. Slot type 1 asks for template (express) ads, other types for native ones. The
 * String argument of the feed and splash loads is taken and not used.
 */
public final class TtLoader {

    private TtLoader() {
    }

    public static void loadFeedAd(UnionAdSlot slot, UnionFeedAd.UnionFeedAdListener listener, WaterfallCallback callback, String sdk, boolean serialLoad) {
        // Exactly 1 picks TTNativeExpressAd; 0, 2 or any other value picks TTFeedAd.
        if (slot.getSlotType() == 1) {
            TTAdNative.loadNativeExpressAd(slot.getAppId(), slot.getUnitId(), slot.getAdCount(), new Load<TTNativeExpressAd>(slot, listener, callback, serialLoad));
        } else {
            TTAdNative.loadFeedAd(slot.getAppId(), slot.getUnitId(), slot.getAdCount(), new Load<TTFeedAd>(slot, listener, callback, serialLoad));
        }
    }

    public static void loadSplashAd(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, WaterfallCallback callback, String sdk, long timeout, boolean serialLoad) {
        TTAdNative.loadSplashAd(slot.getAppId(), slot.getUnitId(), slot.getAdCount(), timeout, new Load<TTSplashAd>(slot, listener, callback, serialLoad));
    }

    public static void loadRewardVideoAd(UnionAdSlot slot, RewardVideoCallbacks callbacks) {
        // No waterfall callback and serialLoad false: reward loads stand alone.
        TTAdNative.loadRewardVideoAd(slot.getAppId(), slot.getUnitId(), slot.getAdCount(), new Load<TTRewardVideoAd>(slot, callbacks, null, false));
    }

    public static void loadDrawVideoAd(UnionAdSlot slot, DrawVideoAdLoadListener listener) {
        // Same split as feed loads: type 1 loads express ads and every other type loads draw feed
        // ads, and draw wraps either kind.
        if (slot.getSlotType() == 1) {
            TTAdNative.loadNativeExpressAd(slot.getAppId(), slot.getUnitId(), slot.getAdCount(), new Load<TTNativeExpressAd>(slot, listener, null, false));
        } else {
            TTAdNative.loadDrawFeedAd(slot.getAppId(), slot.getUnitId(), slot.getAdCount(), new Load<TTDrawFeedAd>(slot, listener, null, false));
        }
    }

    /**
     * One generic class serves every tt ad type; T only fixes the type of the TTAdNative listener.
     */
    private static final class Load<T> extends Delivery<T> implements TTAdNative.LoadListener<T> {

        Load(UnionAdSlot slot, Object listener, WaterfallCallback callback, boolean serialLoad) {
            super(slot, "tt", listener, callback, serialLoad);
        }

        /**
         * Feed and draw ads tell their icon and video length (in seconds); express ads no title.
         */
        @Override
        AdInfo info(Object ad) {
            if (ad instanceof TTFeedAd) {
                TTFeedAd feedAd = (TTFeedAd) ad;
                AdInfo info = adInfo(feedAd.getTitle());
                // A missing icon leaves iconUrl null instead of throwing.
                info.iconUrl = feedAd.getIcon() == null ? null : feedAd.getIcon().getImageUrl();
                // Seconds to milliseconds: 15.5 becomes 15500.
                info.videoDuration = feedAd.getVideoDuration() * 1000;
                return info;
            } else if (ad instanceof TTSplashAd) {
                return adInfo(((TTSplashAd) ad).getTitle());
            } else if (ad instanceof TTRewardVideoAd) {
                return adInfo(((TTRewardVideoAd) ad).getTitle());
            }
            // Every other type, TTNativeExpressAd among them, gets an AdInfo built with a null
            // title.
            return adInfo(null);
        }

        @Override
        DrawVideoAdImpl draw(Object ad, AdInfo info) {
            // A draw feed ad comes from a slot type other than 1; any other ad is taken to be
            // express and cast as such.
            if (ad instanceof TTDrawFeedAd) {
                return new DrawVideoAdImpl((TTDrawFeedAd) ad, info, slot);
            }
            return new DrawVideoAdImpl((TTNativeExpressAd) ad, info, slot);
        }
    }
}
