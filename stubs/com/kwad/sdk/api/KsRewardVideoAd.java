/*
 * Stand-in for the ks ad network's reward video ad (an ad service, not rebuilt
 * here): it tells its title.
 */
package com.kwad.sdk.api;

import standin.TitledAd;

public final class KsRewardVideoAd extends TitledAd {

    public KsRewardVideoAd(String title) {
        super(title);
    }
}
