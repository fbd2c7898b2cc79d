/*
 * Stand-in for the tt ad network's loader (an ad service, not rebuilt here): it serves the ads the
 * host put up per unit id, by kind, and answers anything else with a no-fill error.
 */
package com.bytedance.sdk.openadsdk;

import standin.AdShelf;

/**
 * Static calls here, while the real TTAdNative is an interface obtained from the ad manager that
 * loads from an AdSlot and answers through a listener for each kind of ad.
 */
public final class TTAdNative {

    private static final AdShelf SHELF = new AdShelf();

    private TTAdNative() {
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

    public static void loadFeedAd(String appId, String unitId, int count, LoadListener<TTFeedAd> listener) {
        SHELF.load(appId, unitId, count, 0, TTFeedAd.class, listener);
    }

    public static void loadNativeExpressAd(String appId, String unitId, int count, LoadListener<TTNativeExpressAd> listener) {
        SHELF.load(appId, unitId, count, 0, TTNativeExpressAd.class, listener);
    }

    public static void loadDrawFeedAd(String appId, String unitId, int count, LoadListener<TTDrawFeedAd> listener) {
        SHELF.load(appId, unitId, count, 0, TTDrawFeedAd.class, listener);
    }

    public static void loadSplashAd(String appId, String unitId, int count, long timeout, LoadListener<TTSplashAd> listener) {
        SHELF.load(appId, unitId, count, timeout, TTSplashAd.class, listener);
    }

    public static void loadRewardVideoAd(String appId, String unitId, int count, LoadListener<TTRewardVideoAd> listener) {
        SHELF.load(appId, unitId, count, 0, TTRewardVideoAd.class, listener);
    }

    public interface LoadListener<T> extends AdShelf.Listener<T> {
    }
}
