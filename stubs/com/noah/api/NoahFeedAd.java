/*
 * Stand-in for the noah ad network's feed ad (an ad service, not rebuilt
 * here): it tells its title.
 */
package com.noah.api;

import standin.TitledAd;

public final class NoahFeedAd extends TitledAd {

    public NoahFeedAd(String title) {
        super(title);
    }
}
