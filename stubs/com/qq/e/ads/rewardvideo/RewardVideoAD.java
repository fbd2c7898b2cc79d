/*
 * Stand-in for the gdt ad network's reward video ad (an ad service, not rebuilt
 * here): it tells its title.
 */
package com.qq.e.ads.rewardvideo;

import standin.TitledAd;

public final class RewardVideoAD extends TitledAd {

    public RewardVideoAD(String title) {
        super(title);
    }
}
