/*
 * Stand-in for the smb ad network's loader (an ad service, not rebuilt here): it serves the ads the
 * host put up per unit id, by kind, and answers anything else with a no-fill error.
 */
package com.smb.api;

import standin.AdShelf;

public final class SmbAdLoader {

    private static final AdShelf SHELF = new AdShelf();

    private SmbAdLoader() {
    }

    public static void putAds(String unitId, Object... ads) {
        SHELF.put(unitId, ads);
    }

    public static void clearAds() {
        SHELF.clear();
    }

    public static void loadSplashAd(String appId, String unitId, int count, long timeout, LoadListener<SmbSplashAd> listener) {
        SHELF.load(appId, unitId, count, timeout, SmbSplashAd.class, listener);
    }

    public interface LoadListener<T> extends AdShelf.Listener<T> {
    }
}
