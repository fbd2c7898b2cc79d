/*
 * Stand-in for the tt ad network's reward video ad (an ad service, not rebuilt
 * here): it tells its title.
 */
package com.bytedance.sdk.openadsdk;

import standin.TitledAd;

public final class TTRewardVideoAd extends TitledAd {

    public TTRewardVideoAd(String title) {
        super(title);
    }
}
