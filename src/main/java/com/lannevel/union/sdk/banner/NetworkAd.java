/*
 * One wrapper serves as a feed, splash or reward ad at once. It keeps the network object untyped,
 * so whoever calls getAd must cast it according to the ad's source.
 */
package com.lannevel.union.sdk.banner;

import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;

/**
 * A feed, splash or reward video ad as a loader hands it on: the network's own ad object and the
 * AdInfo built for it.
 */
public final class NetworkAd implements UnionFeedAd, UnionSplashAd, UnionRewardVideoAd {

    private final Object ad;
    private final AdInfo adInfo;

    public NetworkAd(Object ad, AdInfo adInfo) {
        this.ad = ad;
        this.adInfo = adInfo;
    }

    public Object getAd() {
        return ad;
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }
}
