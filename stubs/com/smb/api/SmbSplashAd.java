/*
 * Stand-in for the smb ad network's splash ad (an ad service, not rebuilt
 * here): it tells its title.
 */
package com.smb.api;

import standin.TitledAd;

public final class SmbSplashAd extends TitledAd {

    public SmbSplashAd(String title) {
        super(title);
    }
}
