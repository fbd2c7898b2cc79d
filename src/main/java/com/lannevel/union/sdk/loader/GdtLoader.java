/*
 * Starts gdt loads of each ad kind through GDTAdSdk, passing the slot's app id, unit id and count
 * and a Load that routes the answer through Delivery. Feed and splash loads can join a waterfall
 * through the callback and the serial flag; reward and draw loads never do. Load turns each gdt
 * object into AdInfo and, for draw requests, wraps native ads into DrawVideoAdImpl.
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.DrawVideoAdImpl;
import com.lannevel.union.sdk.banner.RewardVideoCallbacks;
import com.lannevel.union.sdk.waterfall.WaterfallCallback;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.managers.GDTAdSdk;

/**
 * Loads gdt ads. The String argument of the feed and splash loads is taken and not used.
 */
public final class GdtLoader {

    private GdtLoader() {
    }

    /**
     * Template (express) ads. Only the feed waterfall's serial load hands a callback, so a given
     * callback chains as a serial load does.
     */
    public static void loadFeedAdForSlotTypeOne(UnionAdSlot slot, UnionFeedAd.UnionFeedAdListener listener, WaterfallCallback callback, String sdk) {
        // serialLoad is fixed to true. With a null callback, errors still reach the listener
        // directly.
        GDTAdSdk.loadNativeExpressAd(slot.getAppId(), slot.getUnitId(), slot.getAdCount(), new Load<NativeExpressADView>(slot, listener, callback, true));
    }

    public static void loadFeedAd(UnionAdSlot slot, UnionFeedAd.UnionFeedAdListener listener, WaterfallCallback callback, String sdk, boolean serialLoad) {
        // Same native unified request as loadDrawVideoAd. Only the listener type differs, and that
        // alone makes Delivery hand on a list of NetworkAd instead of a wrapped draw ad.
        GDTAdSdk.loadNativeUnifiedAd(slot.getAppId(), slot.getUnitId(), slot.getAdCount(), new Load<NativeUnifiedADData>(slot, listener, callback, serialLoad));
    }

    public static void loadSplashAd(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, WaterfallCallback callback, String sdk, long timeout, boolean serialLoad) {
        // The timeout reaches GDTAdSdk unchanged; only this and the noah splash load pass one.
        GDTAdSdk.loadSplashAd(slot.getAppId(), slot.getUnitId(), slot.getAdCount(), timeout, new Load<SplashAD>(slot, listener, callback, serialLoad));
    }

    public static void loadRewardVideoAd(UnionAdSlot slot, RewardVideoCallbacks callbacks) {
        // Null callback and false, so an error always goes straight to callbacks.adListener.
        GDTAdSdk.loadRewardVideoAd(slot.getAppId(), slot.getUnitId(), slot.getAdCount(), new Load<RewardVideoAD>(slot, callbacks, null, false));
    }

    public static void loadDrawVideoAd(UnionAdSlot slot, DrawVideoAdLoadListener listener) {
        GDTAdSdk.loadNativeUnifiedAd(slot.getAppId(), slot.getUnitId(), slot.getAdCount(), new Load<NativeUnifiedADData>(slot, listener, null, false));
    }

    /**
     * One class serves every gdt ad kind. T is only the type the network's listener hands back,
     * and info checks the real class at run time.
     */
    private static final class Load<T> extends Delivery<T> implements GDTAdSdk.LoadListener<T> {

        Load(UnionAdSlot slot, Object listener, WaterfallCallback callback, boolean serialLoad) {
            super(slot, "gdt", listener, callback, serialLoad);
        }

        /**
         * Native ads tell their icon and app name too.
         */
        @Override
        AdInfo info(Object ad) {
            if (ad instanceof NativeUnifiedADData) {
                NativeUnifiedADData data = (NativeUnifiedADData) ad;
                AdInfo info = adInfo(data.getTitle());
                info.iconUrl = data.getIconUrl();
                // getAppMiitInfo may return null, in which case appName stays null.
                info.appName = data.getAppMiitInfo() == null ? null : data.getAppMiitInfo().getAppName();
                return info;
            } else if (ad instanceof NativeExpressADView) {
                return adInfo(((NativeExpressADView) ad).getTitle());
            } else if (ad instanceof SplashAD) {
                return adInfo(((SplashAD) ad).getTitle());
            }
            // Fallback for every other object. It must be a RewardVideoAD, otherwise the cast
            // throws ClassCastException.
            return adInfo(((RewardVideoAD) ad).getTitle());
        }

        @Override
        DrawVideoAdImpl draw(Object ad, AdInfo info) {
            // The scene is taken from the slot as it stands when the answer arrives.
            return new DrawVideoAdImpl((NativeUnifiedADData) ad, info, slot.getScene(), slot);
        }
    }
}
