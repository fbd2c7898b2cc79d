/*
 * Mutable bundle passed as the listener object to a reward load. Delivery recognises it by its
 * type and calls loadListener on success and adListener on error.
 */
package com.lannevel.union.sdk.banner;

import com.lannevel.union.sdk.UnionRewardVideoAd;

/**
 * The app's listeners for one reward video request, handed from loader to waterfall.
 * failedSdk names the network whose load failed last.
 */
public final class RewardVideoCallbacks {
    public UnionRewardVideoAd.UnionRewardVideoAdListener adListener;
    public UnionRewardVideoAd.UnionRewardVideoAdLoadListener loadListener;
    public String failedSdk;
}
