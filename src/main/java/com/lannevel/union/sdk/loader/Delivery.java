/*
 * Base for each network's load listener. A loader creates one per request with the slot, the
 * network name, the app's listener or RewardVideoCallbacks, and, for waterfall loads, the
 * waterfall callback. On success the listener's type decides the delivery shape, with AdInfo built
 * by the subclass's info and draw ads wrapped by draw. On failure the error is reported and then
 * either advances the waterfall or reaches the app. Subclasses only describe their ads; the
 * routing stays here.
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.DrawVideoAdImpl;
import com.lannevel.union.sdk.banner.NetworkAd;
import com.lannevel.union.sdk.banner.RewardVideoCallbacks;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.waterfall.WaterfallCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands one network load's answer to what the loader was given: a feed, splash or draw listener,
 * or the reward callbacks. Each loader binds it to its network's load listener and tells what its
 * ads say of themselves.
 */
abstract class Delivery<T> {

    /**
     * Package-visible so subclasses can read the scene when wrapping draw ads. It is read at
     * answer time, so its values as they stand then land in the AdInfo.
     */
    final UnionAdSlot slot;
    private final String source;
    private final Object listener;
    private final WaterfallCallback callback;
    /**
     * Only a serial load that has a callback can hand an error on to the next waterfall entry.
     */
    private final boolean serialLoad;

    Delivery(UnionAdSlot slot, String source, Object listener, WaterfallCallback callback, boolean serialLoad) {
        this.slot = slot;
        this.source = source;
        this.listener = listener;
        this.callback = callback;
        this.serialLoad = serialLoad;
    }

    /**
     * The ad's AdInfo: adInfo(title) and whatever else the ad tells.
     */
    abstract AdInfo info(Object ad);

    /**
     * Wraps a draw ad; loaders of networks that serve draw ads override it.
     */
    DrawVideoAdImpl draw(Object ad, AdInfo info) {
        // Reached only when a draw listener is paired with a network whose Load does not override
        // this, so such a loader must never be given a DrawVideoAdLoadListener.
        throw new UnsupportedOperationException(source + " serves no draw ads");
    }

    /**
     * The slot's facts (network, unit id, cpm, waterfall position, valid time) and the ad's title.
     */
    AdInfo adInfo(String title) {
        // Example: a gdt Delivery on a slot holding unit u1, cpm "6.0" and wf_sort "1" turns
        // adInfo("Hi") into source gdt, unit u1, cpm 6.0, wfSort 1, title Hi, plus the slot's
        // valid time; other fields stay null or zero.
        AdInfo info = new AdInfo();
        info.source = source;
        info.unitId = slot.getUnitId();
        info.cpm = slot.getCpm();
        info.wfSort = slot.getWf_sort();
        info.validMillis = slot.getValid_time();
        info.title = title;
        return info;
    }

    public void onLoad(List<T> ads) {
        // Throws IndexOutOfBoundsException on an empty list. Splash, reward and draw use only this
        // first ad, while feed wraps every ad in order.
        T ad = ads.get(0);
        // The listener's type decides the path. Anything that is not a feed, splash or reward
        // listener is cast to DrawVideoAdLoadListener, so a listener of any other type fails with
        // ClassCastException.
        if (listener instanceof UnionFeedAd.UnionFeedAdListener) {
            List<UnionFeedAd> feedAds = new ArrayList<>();
            for (T feedAd : ads) {
                feedAds.add(new NetworkAd(feedAd, info(feedAd)));
            }
            ((UnionFeedAd.UnionFeedAdListener) listener).onLoad(feedAds);
        } else if (listener instanceof UnionSplashAd.UnionSplashAdListener) {
            ((UnionSplashAd.UnionSplashAdListener) listener).onLoad(new NetworkAd(ad, info(ad)));
        } else if (listener instanceof RewardVideoCallbacks) {
            RewardVideoCallbacks callbacks = (RewardVideoCallbacks) listener;
            // Without a loadListener the loaded ad is dropped and nothing is called.
            if (callbacks.loadListener != null) {
                callbacks.loadListener.onLoad(new NetworkAd(ad, info(ad)));
            }
        } else {
            ((DrawVideoAdLoadListener) listener).onLoad(draw(ad, info(ad)));
        }
    }

    /**
     * A no fill is reported, then taken on by the waterfall's next entry when the load is serial
     * and the waterfall has one left; otherwise it reaches the app.
     */
    public void onError(int code, String message) {
        // Reported on every error, before deciding whether the waterfall or the app gets it.
        AdEventReporter.reportError(slot.getUnitId(), source, code, message);
        // Example: in a two-entry feed waterfall, a failure of the first entry, gdt, on a serial
        // load calls onNext("gdt") and the app hears nothing. Once the waterfall is exhausted, or
        // for reward and draw loads, which pass a null callback and false, the error goes to the
        // app's listener.
        if (callback != null && serialLoad && !callback.isExhausted()) {
            callback.onNext(source);
        } else if (listener instanceof UnionFeedAd.UnionFeedAdListener) {
            ((UnionFeedAd.UnionFeedAdListener) listener).onError(code, message);
        } else if (listener instanceof UnionSplashAd.UnionSplashAdListener) {
            ((UnionSplashAd.UnionSplashAdListener) listener).onError(code, message);
        } else if (listener instanceof RewardVideoCallbacks) {
            ((RewardVideoCallbacks) listener).adListener.onError(code, message);
        } else {
            ((DrawVideoAdLoadListener) listener).onError(code, message);
        }
    }
}
