/*
 * Feed ads expose only their AdInfo; a feed load answers with a list of ads or with an error.
 */
package com.lannevel.union.sdk;

import com.lannevel.union.sdk.banner.AdInfo;

import java.util.List;

public interface UnionFeedAd {

    AdInfo getAdInfo();

    interface UnionFeedAdListener {
        void onError(int code, String message);

        void onLoad(List<UnionFeedAd> ads);
    }
}
