/*
 * Stand-in for the ssp network's splash ad, served by the adx exchange (an ad service,
 * not rebuilt here): it tells its title.
 */
package com.lannevel.adx.sdk;

import standin.TitledAd;

public final class LiquidSplashAd extends TitledAd {

    public LiquidSplashAd(String title) {
        super(title);
    }
}
