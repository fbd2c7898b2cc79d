/*
 * Reward ads expose their AdInfo; errors and loads go to two separate listeners, carried together
 * in RewardVideoCallbacks.
 */
package com.lannevel.union.sdk;

import com.lannevel.union.sdk.banner.AdInfo;

public interface UnionRewardVideoAd {

    AdInfo getAdInfo();

    interface UnionRewardVideoAdListener {
        void onError(int code, String message);
    }

    interface UnionRewardVideoAdLoadListener {
        void onLoad(UnionRewardVideoAd ad);
    }
}
