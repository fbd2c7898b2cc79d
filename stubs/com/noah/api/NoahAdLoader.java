/*
 * Stand-in for the noah ad network's loader (an ad service, not rebuilt here): it serves the ads the
 * host put up per unit id, by kind, and answers anything else with a no-fill error.
 */
package com.noah.api;

import standin.AdShelf;

public final class NoahAdLoader {

    private static final AdShelf SHELF = new AdShelf();

    private NoahAdLoader() {
    }

    public static void putAds(String unitId, Object... ads) {
        SHELF.put(unitId, ads);
    }

    public static void clearAds() {
        SHELF.clear();
    }

    public static void loadFeedAd(String appId, String unitId, int count, LoadListener<NoahFeedAd> listener) {
        SHELF.load(appId, unitId, count, 0, NoahFeedAd.class, listener);
    }

    public static void loadSplashAd(String appId, String unitId, int count, long timeout, LoadListener<NoahSplashAd> listener) {
        SHELF.load(appId, unitId, count, timeout, NoahSplashAd.class, listener);
    }

    public interface LoadListener<T> extends AdShelf.Listener<T> {
    }
}
