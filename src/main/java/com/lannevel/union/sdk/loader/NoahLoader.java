/*
 * Starts noah feed and splash loads through NoahAdLoader, with the same waterfall hooks as the
 * other loaders; there is no reward or draw load. Load builds AdInfo from the noah ad's title and
 * keeps Delivery's draw, which throws.
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.waterfall.WaterfallCallback;
import com.noah.api.NoahAdLoader;
import com.noah.api.NoahFeedAd;
import com.noah.api.NoahSplashAd;

/**
 * Loads noah ads. The String argument of the loads is taken and not used.
 */
public final class NoahLoader {

    private NoahLoader() {
    }

    public static void loadFeedAd(UnionAdSlot slot, UnionFeedAd.UnionFeedAdListener listener, WaterfallCallback callback, String sdk, boolean serialLoad) {
        NoahAdLoader.loadFeedAd(slot.getAppId(), slot.getUnitId(), slot.getAdCount(), new Load<NoahFeedAd>(slot, listener, callback, serialLoad));
    }

    public static void loadSplashAd(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, WaterfallCallback callback, String sdk, long timeout, boolean serialLoad) {
        // The timeout is handed to NoahAdLoader unchanged, as in the gdt splash load.
        NoahAdLoader.loadSplashAd(slot.getAppId(), slot.getUnitId(), slot.getAdCount(), timeout, new Load<NoahSplashAd>(slot, listener, callback, serialLoad));
    }

    /**
     * Does not override draw, so a draw listener would end in UnsupportedOperationException; this
     * loader's own methods pass only feed and splash listeners.
     */
    private static final class Load<T> extends Delivery<T> implements NoahAdLoader.LoadListener<T> {

        Load(UnionAdSlot slot, Object listener, WaterfallCallback callback, boolean serialLoad) {
            super(slot, "noah", listener, callback, serialLoad);
        }

        @Override
        AdInfo info(Object ad) {
            if (ad instanceof NoahFeedAd) {
                return adInfo(((NoahFeedAd) ad).getTitle());
            }
            // Anything that is not a NoahFeedAd is cast to NoahSplashAd, which holds for the two
            // loads above.
            return adInfo(((NoahSplashAd) ad).getTitle());
        }
    }
}
