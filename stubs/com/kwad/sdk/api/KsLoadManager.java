/*
 * Stand-in for the ks ad network's loader (an ad service, not rebuilt here): it serves the ads the
 * host put up per unit id, by kind, and answers anything else with a no-fill error.
 */
package com.kwad.sdk.api;

import standin.AdShelf;

public final class KsLoadManager {

    private static final AdShelf SHELF = new AdShelf();

    private KsLoadManager() {
    }

    public static void putAds(String unitId, Object... ads) {
        SHELF.put(unitId, ads);
    }

    public static void clearAds() {
        SHELF.clear();
    }

    public static void loadFeedAd(String appId, String unitId, int count, LoadListener<KsFeedAd> listener) {
        SHELF.load(appId, unitId, count, 0, KsFeedAd.class, listener);
    }

    public static void loadDrawAd(String appId, String unitId, int count, LoadListener<KsDrawAd> listener) {
        SHELF.load(appId, unitId, count, 0, KsDrawAd.class, listener);
    }

    public static void loadSplashScreenAd(String appId, String unitId, int count, LoadListener<KsSplashScreenAd> listener) {
        SHELF.load(appId, unitId, count, 0, KsSplashScreenAd.class, listener);
    }

    public static void loadRewardVideoAd(String appId, String unitId, int count, LoadListener<KsRewardVideoAd> listener) {
        SHELF.load(appId, unitId, count, 0, KsRewardVideoAd.class, listener);
    }

    public interface LoadListener<T> extends AdShelf.Listener<T> {
    }
}
