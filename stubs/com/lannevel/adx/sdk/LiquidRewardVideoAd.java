/*
 * Stand-in for the ssp network's reward video ad, served by the adx exchange (an ad service,
 * not rebuilt here): it tells its title.
 */
package com.lannevel.adx.sdk;

import standin.TitledAd;

public final class LiquidRewardVideoAd extends TitledAd {

    public LiquidRewardVideoAd(String title) {
        super(title);
    }
}
