/*
 * Stand-in for the ssp network's loader, served by the adx exchange (an ad service, not rebuilt
 * here): it serves the ads the host put up per unit id, by kind, and answers anything else with a
 * no-fill error.
 */
package com.lannevel.adx.sdk;

import standin.AdShelf;

public final class LiquidAdLoader {

    private static final AdShelf SHELF = new AdShelf();

    private LiquidAdLoader() {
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

    public static void loadFeedAd(String appId, String unitId, int count, LoadListener<LiquidFeedAd> listener) {
        SHELF.load(appId, unitId, count, 0, LiquidFeedAd.class, listener);
    }

    public static void loadExpressFeedAd(String appId, String unitId, int count, LoadListener<LiquidExpressFeedAd> listener) {
        SHELF.load(appId, unitId, count, 0, LiquidExpressFeedAd.class, listener);
    }

    public static void loadDrawVideoAd(String appId, String unitId, int count, LoadListener<LiquidDrawVideoAd> listener) {
        SHELF.load(appId, unitId, count, 0, LiquidDrawVideoAd.class, listener);
    }

    public static void loadSplashAd(String appId, String unitId, int count, long timeout, LoadListener<LiquidSplashAd> listener) {
        SHELF.load(appId, unitId, count, timeout, LiquidSplashAd.class, listener);
    }

    public static void loadRewardVideoAd(String appId, String unitId, int count, LoadListener<LiquidRewardVideoAd> listener) {
        SHELF.load(appId, unitId, count, 0, LiquidRewardVideoAd.class, listener);
    }

    public interface LoadListener<T> extends AdShelf.Listener<T> {
    }
}
