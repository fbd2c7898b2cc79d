/*
 * Runs a serial waterfall for feed ads over a list of configured network entries. Each onNext call
 * reads the head entry, copies its position, validity time and cpm onto the shared slot, and
 * removes it from the list. It then calls the matching network loader on an executor taken from a
 * factory keyed by the slot id, passing this instance as the loader's waterfall callback. onLoad
 * is a separate one-shot path: it resolves a unit id from the ad manager for a "__sdk__" key and
 * loads with a null callback. isExhausted tells callers when no entries are left.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.loader.GdtLoader;
import com.lannevel.union.sdk.loader.KsLoader;
import com.lannevel.union.sdk.loader.NoahLoader;
import com.lannevel.union.sdk.loader.SspLoader;
import com.lannevel.union.sdk.loader.TtLoader;
import com.lannevel.union.sdk.utils.ExecutorServiceFactory;

import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * 信息流第三方优先级调用
 */
public final class FeedWaterfall implements WaterfallCallback {

    UnionAdSlot adSlot;
    UnionFeedAd.UnionFeedAdListener listener;
    /**
     * Consumed from the front, one entry per onNext call, so its size is the number of steps still
     * available. The list passed to the constructor is itself shortened.
     */
    List<AdSetting.Data.As.Wf.So> adSettings;
    /**
     * Set to true in the constructor and never changed. It is forwarded to every loader that
     * accepts it.
     */
    boolean serialLoad;
    private Handler mainHandler;

    public FeedWaterfall(UnionAdSlot adSlot, List<AdSetting.Data.As.Wf.So> adSettings, UnionFeedAd.UnionFeedAdListener listener) {
        this.adSlot = adSlot;
        this.listener = listener;
        this.adSettings = adSettings;
        serialLoad = true;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * onStart, onFail and onSuccess do nothing for feed ads. Progress through the list happens
     * only in onNext.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onFail(String sdk) {

    }

    @Override
    public void onSuccess(Object ret) {

    }

    /**
     * The sdk argument reaches only the gdt and ssp loaders. The tt, ks and noah loaders are given
     * an empty string instead.
     */
    @Override
    public void onNext(final String sdk) {
        if (adSlot == null || listener == null) {
            return;
        }
        if (adSettings == null || adSettings.size() == 0) {
            return;
        }
        // The load runs off the calling thread, on the pool the factory returns for this slot id.
        ExecutorService workThread = ExecutorServiceFactory.getThreadPool(adSlot.getSlotId(), 1);
        workThread.submit(new Runnable() {
            @Override
            public void run() {
                BLogger.d("UAD_FEED_LOG", "信息流瀑布流串行请求列表长度： " + adSettings.size());
                // Only the head entry is read. For example, with entries [gdt, tt], the first call
                // loads gdt and leaves [tt] for the next call.
                String adKey = adSettings.get(0).getId();
                String adUnit = adSettings.get(0).getSi();
                BLogger.d("UAD_FEED_LOG", "瀑布流信息流广告位 " + adSlot.getSlotId() + " 用 " + adKey + " 补余");
                adSlot.setAdCount(1);
                adSlot.setWf_sort(adSettings.get(0).getPos() + "");
                adSlot.setWf_switch("1");
                adSlot.setValid_time(adSettings.get(0).getVt());
                adSlot.setCpm(adSettings.get(0).getCpm());
                // The entry is removed before the loader starts. A nested onNext from a failing
                // loader therefore reads the next entry rather than retrying the same one.
                adSettings.remove(0);
                adSlot.setUnitId(adUnit);
                // An id that matches none of the branches is still removed, but it starts no load.
                // Nothing then calls back into this waterfall for that step.
                if ("gdt".equals(adKey)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                    // Slot type 1 uses separate loader methods for gdt and ssp. The gdt type-one
                    // variant takes no serialLoad flag.
                    if (adSlot.getSlotType() == 1) {
                        GdtLoader.loadFeedAdForSlotTypeOne(adSlot, listener, FeedWaterfall.this, sdk);
                    } else {
                        GdtLoader.loadFeedAd(adSlot, listener, FeedWaterfall.this, sdk, serialLoad);
                    }
                } else if ("tt".equals(adKey)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                    TtLoader.loadFeedAd(adSlot, listener, FeedWaterfall.this, "", serialLoad);
                } else if ("ks".equals(adKey)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                    KsLoader.loadFeedAd(adSlot, listener, FeedWaterfall.this, "", serialLoad);
                } else if ("ssp".equals(adKey)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                    if (adSlot.getSlotType() == 1) {
                        SspLoader.loadFeedAdForSlotTypeOne(adSlot, listener, FeedWaterfall.this, sdk, serialLoad);
                    } else {
                        SspLoader.loadFeedAd(adSlot, listener, FeedWaterfall.this, sdk, serialLoad);
                    }
                } else if ("noah".equals(adKey)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
                    NoahLoader.loadFeedAd(adSlot, listener, FeedWaterfall.this, "", serialLoad);
                }
            }
        });
    }

    /**
     * Always returns false and forwards nothing to the listener. RewardVideoWaterfall, by
     * contrast, reports the error once its list is empty.
     */
    @Override
    public boolean onError(int code, String message) {
        return false;
    }

    /**
     * Key mapping: "__sdk__gdt" goes to gdt, "__sdk__ssp" goes to ssp, and every other key, null
     * included, goes to tt. Because the callback passed is null, no onNext chain follows this
     * load. adUnit is used only in the tt branch. The ssp branch does not set an app id.
     */
    @Override
    public void onLoad(String adKey, String adUnit) {
        if (adSlot == null || listener == null) {
            return;
        }
        BLogger.d("UAD_FEED_LOG", "信息流广告位 " + adSlot.getSlotId() + " 用 " + adKey + " 补余");
        adSlot.setAdCount(1);
        if ("__sdk__gdt".equals(adKey)) {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "gdt"));
            if (adSlot.getSlotType() == 1) {
                GdtLoader.loadFeedAdForSlotTypeOne(adSlot, listener, null, "");
            } else {
                GdtLoader.loadFeedAd(adSlot, listener, null, "", true);
            }
        } else if ("__sdk__ssp".equals(adKey)) {
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "ssp"));
            if (adSlot.getSlotType() == 1) {
                SspLoader.loadFeedAdForSlotTypeOne(adSlot, listener, null, "", true);
            } else {
                SspLoader.loadFeedAd(adSlot, listener, null, "", true);
            }
        } else {
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "tt"));
            TtLoader.loadFeedAd(adSlot, listener, null, adUnit, true);
        }
    }

    @Override
    public void onReward(List<String> verify, UnionRewardVideoAd unionRewardVideoAd) {

    }

    /**
     * Also returns true when the slot or listener is null, which matches the guards in onNext.
     * Callers therefore see nothing left whenever onNext would return without loading.
     */
    @Override
    public boolean isExhausted() {
        return adSlot == null || listener == null || adSettings == null || adSettings.size() == 0;
    }
}
