/*
 * Stand-in for the ssp network's native feed ad, served by the adx exchange (an ad service,
 * not rebuilt here): it tells its title.
 */
package com.lannevel.adx.sdk;

import standin.TitledAd;

public final class LiquidFeedAd extends TitledAd {

    public LiquidFeedAd(String title) {
        super(title);
    }
}
