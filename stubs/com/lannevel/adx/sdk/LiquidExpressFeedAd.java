/*
 * Stand-in for the ssp network's template (express) feed ad, served by the adx exchange (an ad service,
 * not rebuilt here): it tells its title.
 */
package com.lannevel.adx.sdk;

import standin.TitledAd;

public final class LiquidExpressFeedAd extends TitledAd {

    public LiquidExpressFeedAd(String title) {
        super(title);
    }
}
