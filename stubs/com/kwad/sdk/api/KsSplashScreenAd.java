/*
 * Stand-in for the ks ad network's splash ad (an ad service, not rebuilt
 * here): it tells its title.
 */
package com.kwad.sdk.api;

import standin.TitledAd;

public final class KsSplashScreenAd extends TitledAd {

    public KsSplashScreenAd(String title) {
        super(title);
    }
}
