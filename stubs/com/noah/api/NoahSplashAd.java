/*
 * Stand-in for the noah ad network's splash ad (an ad service, not rebuilt
 * here): it tells its title.
 */
package com.noah.api;

import standin.TitledAd;

public final class NoahSplashAd extends TitledAd {

    public NoahSplashAd(String title) {
        super(title);
    }
}
