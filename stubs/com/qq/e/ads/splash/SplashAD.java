/*
 * Stand-in for the gdt ad network's splash ad (an ad service, not rebuilt
 * here): it tells its title.
 */
package com.qq.e.ads.splash;

import standin.TitledAd;

public final class SplashAD extends TitledAd {

    public SplashAD(String title) {
        super(title);
    }
}
