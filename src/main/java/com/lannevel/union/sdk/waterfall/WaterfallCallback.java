/*
 * Only declares the callbacks; the two that return boolean hand an answer back to the loader that
 * calls them, and what that answer means rests with each implementation.
 */
package com.lannevel.union.sdk.waterfall;

import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.List;

/**
 * What a loader tells the waterfall that started it: onNext asks for the next entry after the
 * named network had no fill, onError hands a final error on.
 */
public interface WaterfallCallback {

    void onStart();

    void onFail(String sdk);

    void onSuccess(Object ret);

    void onNext(String sdk);

    boolean onError(int code, String message);

    void onLoad(String adKey, String adUnit);

    void onReward(List<String> verify, UnionRewardVideoAd unionRewardVideoAd);

    boolean isExhausted();
}
