/*
 * Stand-in for the tt ad network's splash ad (an ad service, not rebuilt
 * here): it tells its title.
 */
package com.bytedance.sdk.openadsdk;

import standin.TitledAd;

public final class TTSplashAd extends TitledAd {

    public TTSplashAd(String title) {
        super(title);
    }
}
