/*
 * Stand-in for the ks ad network's feed ad (an ad service, not rebuilt
 * here): it tells its title.
 */
package com.kwad.sdk.api;

import standin.TitledAd;

public final class KsFeedAd extends TitledAd {

    public KsFeedAd(String title) {
        super(title);
    }
}
