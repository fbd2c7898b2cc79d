/*
 * Splash ads expose their AdInfo, and one listener takes either a single loaded ad or an error.
 */
package com.lannevel.union.sdk;

import com.lannevel.union.sdk.banner.AdInfo;

public interface UnionSplashAd {

    AdInfo getAdInfo();

    interface UnionSplashAdListener {
        void onError(int code, String message);

        void onLoad(UnionSplashAd ad);
    }
}
