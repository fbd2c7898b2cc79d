/*
 * Stand-in for the gdt ad network's loader (an ad service, not rebuilt here): it serves the ads the
 * host put up per unit id, by kind, and answers anything else with a no-fill error.
 */
package com.qq.e.comm.managers;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;

import standin.AdShelf;

public final class GDTAdSdk {

    private static final AdShelf SHELF = new AdShelf();

    private GDTAdSdk() {
    }

    public static void putAds(String unitId, Object... ads) {
        SHELF.put(unitId, ads);
    }

    public static void clearAds() {
        SHELF.clear();
    }

    /**
     * The app id the last load was made with.
     */
    public static String getAppId() {
        return SHELF.getAppId();
    }

    /**
     * The timeout the last load was made with; 0 for loads that take none.
     */
    public static long getTimeout() {
        return SHELF.getTimeout();
    }

    public static void loadNativeUnifiedAd(String appId, String unitId, int count, LoadListener<NativeUnifiedADData> listener) {
        SHELF.load(appId, unitId, count, 0, NativeUnifiedADData.class, listener);
    }

    public static void loadNativeExpressAd(String appId, String unitId, int count, LoadListener<NativeExpressADView> listener) {
        SHELF.load(appId, unitId, count, 0, NativeExpressADView.class, listener);
    }

    public static void loadSplashAd(String appId, String unitId, int count, long timeout, LoadListener<SplashAD> listener) {
        SHELF.load(appId, unitId, count, timeout, SplashAD.class, listener);
    }

    public static void loadRewardVideoAd(String appId, String unitId, int count, LoadListener<RewardVideoAD> listener) {
        SHELF.load(appId, unitId, count, 0, RewardVideoAD.class, listener);
    }

    public interface LoadListener<T> extends AdShelf.Listener<T> {
    }
}
