/*
 * Asks the smb SDK for splash ads and passes the results to a Load listener, built on Delivery
 * with the network name "smb".
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.waterfall.WaterfallCallback;
import com.smb.api.SmbAdLoader;
import com.smb.api.SmbSplashAd;

/**
 * Loads smb splash ads. The String argument is taken and not used.
 */
public final class SmbLoader {

    private SmbLoader() {
    }

    public static void loadSplashAd(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, WaterfallCallback callback, String sdk, long timeout, boolean serialLoad) {
        // App id, unit id and ad count come from the slot; the timeout passes through unchanged.
        SmbAdLoader.loadSplashAd(slot.getAppId(), slot.getUnitId(), slot.getAdCount(), timeout, new Load(slot, listener, callback, serialLoad));
    }

    private static final class Load extends Delivery<SmbSplashAd> implements SmbAdLoader.LoadListener<SmbSplashAd> {

        Load(UnionAdSlot slot, Object listener, WaterfallCallback callback, boolean serialLoad) {
            super(slot, "smb", listener, callback, serialLoad);
        }

        @Override
        AdInfo info(Object ad) {
            // Only splash ads are loaded here, so the cast to SmbSplashAd holds; the title is the
            // only fact taken from the ad.
            return adInfo(((SmbSplashAd) ad).getTitle());
        }
    }
}
