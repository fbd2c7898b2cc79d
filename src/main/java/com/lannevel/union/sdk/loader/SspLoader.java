/*
 * Starts every kind of ssp load on the adx loader, with the slot's app id, unit id and ad count:
 * feed, template feed, splash, reward video and draw video. Each load gets a Load listener named
 * "ssp". Load turns whatever ad arrives into an AdInfo, and a draw ad also into a DrawVideoAdImpl.
 * Reward and draw loads stand outside a waterfall: they pass no callback and serialLoad false.
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.adx.sdk.LiquidAdLoader;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.LiquidExpressFeedAd;
import com.lannevel.adx.sdk.LiquidFeedAd;
import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.DrawVideoAdImpl;
import com.lannevel.union.sdk.banner.RewardVideoCallbacks;
import com.lannevel.union.sdk.waterfall.WaterfallCallback;

/**
 * Loads ads of the ssp network, served by the adx exchange. The String argument of the feed and
 * splash loads is taken and not used.
 */
public final class SspLoader {

    private SspLoader() {
    }

    /**
     * Template (express) ads.
     */
    public static void loadFeedAdForSlotTypeOne(UnionAdSlot slot, UnionFeedAd.UnionFeedAdListener listener, WaterfallCallback callback, String sdk, boolean serialLoad) {
        // Here the method, not the slot type, picks template ads; TtLoader reads the slot type
        // instead.
        LiquidAdLoader.loadExpressFeedAd(slot.getAppId(), slot.getUnitId(), slot.getAdCount(), new Load<LiquidExpressFeedAd>(slot, listener, callback, serialLoad));
    }

    public static void loadFeedAd(UnionAdSlot slot, UnionFeedAd.UnionFeedAdListener listener, WaterfallCallback callback, String sdk, boolean serialLoad) {
        LiquidAdLoader.loadFeedAd(slot.getAppId(), slot.getUnitId(), slot.getAdCount(), new Load<LiquidFeedAd>(slot, listener, callback, serialLoad));
    }

    public static void loadSplashAd(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, WaterfallCallback callback, String sdk, long timeout, boolean serialLoad) {
        LiquidAdLoader.loadSplashAd(slot.getAppId(), slot.getUnitId(), slot.getAdCount(), timeout, new Load<LiquidSplashAd>(slot, listener, callback, serialLoad));
    }

    public static void loadRewardVideoAd(UnionAdSlot slot, RewardVideoCallbacks callbacks) {
        // The reward callbacks take the place of a listener, which Load holds only as Object.
        LiquidAdLoader.loadRewardVideoAd(slot.getAppId(), slot.getUnitId(), slot.getAdCount(), new Load<LiquidRewardVideoAd>(slot, callbacks, null, false));
    }

    public static void loadDrawVideoAd(UnionAdSlot slot, DrawVideoAdLoadListener listener) {
        LiquidAdLoader.loadDrawVideoAd(slot.getAppId(), slot.getUnitId(), slot.getAdCount(), new Load<LiquidDrawVideoAd>(slot, listener, null, false));
    }

    /**
     * One generic class serves all five ad types; info and draw still get the ad as Object and
     * sort it with instanceof.
     */
    private static final class Load<T> extends Delivery<T> implements LiquidAdLoader.LoadListener<T> {

        Load(UnionAdSlot slot, Object listener, WaterfallCallback callback, boolean serialLoad) {
            super(slot, "ssp", listener, callback, serialLoad);
        }

        /**
         * Draw ads tell their id and video length (in seconds) too.
         */
        @Override
        AdInfo info(Object ad) {
            if (ad instanceof LiquidDrawVideoAd) {
                LiquidDrawVideoAd drawAd = (LiquidDrawVideoAd) ad;
                AdInfo info = adInfo(drawAd.getTitle());
                info.adId = drawAd.getId();
                // getDuration is in seconds, so a duration of 30 becomes 30000 ms.
                info.videoDuration = drawAd.getDuration() * 1000;
                return info;
            } else if (ad instanceof LiquidFeedAd) {
                return adInfo(((LiquidFeedAd) ad).getTitle());
            } else if (ad instanceof LiquidExpressFeedAd) {
                return adInfo(((LiquidExpressFeedAd) ad).getTitle());
            } else if (ad instanceof LiquidSplashAd) {
                return adInfo(((LiquidSplashAd) ad).getTitle());
            }
            // Reward ads are the only type left among those loaded here; any other type would fail
            // this cast.
            return adInfo(((LiquidRewardVideoAd) ad).getTitle());
        }

        @Override
        DrawVideoAdImpl draw(Object ad, AdInfo info) {
            // Expects a LiquidDrawVideoAd, the type loadDrawVideoAd asks for; slot is the one the
            // listener was built with.
            return new DrawVideoAdImpl((LiquidDrawVideoAd) ad, info, slot);
        }
    }
}
