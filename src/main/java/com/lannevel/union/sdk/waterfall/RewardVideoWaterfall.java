/*
 * Runs a fallback chain for reward-video ads. The constructor fetches a list of backup keys from
 * the ad manager for the given key. onFail and onNext each take the head key and hand it to
 * loadSdk, which posts the matching loader call to the main thread. onNext also skips a
 * "__sdk__gdt" or "__sdk__tt" head when the network that just failed is the same one, and it
 * records that network on the callbacks object. onError reports to the ad listener only once the
 * list is used up, and returns true in that case.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.banner.RewardVideoCallbacks;
import com.lannevel.union.sdk.loader.GdtLoader;
import com.lannevel.union.sdk.loader.KsLoader;
import com.lannevel.union.sdk.loader.SspLoader;
import com.lannevel.union.sdk.loader.TtLoader;

import java.util.List;

/**
 * 激励视频成功失败回调监听器
 */
public final class RewardVideoWaterfall implements WaterfallCallback {
    UnionAdSlot adSlot;
    RewardVideoCallbacks listener;
    /**
     * Consumed from the front. A null or empty list means no fallback is available.
     */
    private List<String> backupSdkList;
    private Handler mainHandler;
    /**
     * Incremented by both onFail and onNext each time a backup load is started.
     */
    private int attemptCount = 0;

    public RewardVideoWaterfall(UnionAdSlot adSlot, RewardVideoCallbacks listener, String adKey) {
        this.adSlot = adSlot;
        this.listener = listener;
        backupSdkList = AdTool.getAdTool().getAdxManager().getFullScreenBackupSdkList(adKey);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFail(String sdk) {
        if (adSlot == null || listener.adListener ==null) {
            return;
        }
        if (backupSdkList == null || backupSdkList.size() == 0) {
            return;
        }
        // Unlike onNext, onFail loads whatever key is at the head, without the same-network skip.
        String backupAdKey = backupSdkList.get(0);
        backupSdkList.remove(0);
        attemptCount++;
        adSlot.setAdCount(1);
        loadSdk(backupAdKey);
    }

    @Override
    public void onSuccess(Object ret) {
        // ret is cast to UnionRewardVideoAd. An object of any other type throws ClassCastException
        // here.
        if (listener != null && listener.loadListener != null) {
            listener.loadListener.onLoad((UnionRewardVideoAd) ret);
        }
    }

    @Override
    public void onNext(String sdk) {
        if (listener == null || adSlot == null || listener.adListener == null) {
            return;
        }
        if (backupSdkList == null || backupSdkList.size() == 0) {
            return;
        }
        String backupAdKey = backupSdkList.get(0);
        backupSdkList.remove(0);
        // Worked example: the list is ["__sdk__gdt", "__sdk__ks"] and sdk is "gdt". The gdt head
        // is dropped, "__sdk__ks" is loaded, and the list ends empty. If the list were only
        // ["__sdk__gdt"], the size test would fail and gdt would be loaded again.
        if ("__sdk__gdt".equalsIgnoreCase(backupAdKey) && "gdt".equals(sdk) && backupSdkList.size() > 0) {
            backupAdKey = backupSdkList.get(0);
            backupSdkList.remove(0);
        } else if ("__sdk__tt".equalsIgnoreCase(backupAdKey) && "tt".equals(sdk) && backupSdkList.size() > 0) {
            backupAdKey = backupSdkList.get(0);
            backupSdkList.remove(0);
        }
        attemptCount++;
        adSlot.setAdCount(1);
        // Set before loading, so the next loader's callbacks can see which network failed last.
        listener.failedSdk = sdk;
        loadSdk(backupAdKey);
    }

    @Override
    public void onLoad(String adKey, String adUnit) {

    }

    @Override
    public void onReward(List<String> verify, UnionRewardVideoAd unionRewardVideoAd) {

    }

    @Override
    public boolean isExhausted() {
        return adSlot == null || listener.adListener == null || backupSdkList == null || backupSdkList.size() == 0;
    }

    /**
     * Returns false while backup keys remain, so the caller can try another one. Once the list is
     * empty or the slot is null, it forwards the error to adListener (when present) and returns
     * true.
     */
    @Override
    public boolean onError(int code, String message) {
        if (adSlot == null || listener.adListener == null || backupSdkList == null || backupSdkList.size() == 0) {
            if(listener.adListener!=null){
                listener.adListener.onError(code,message);
            }
            return true;
        }
        return false;
    }

    /**
     * Every load is posted to the main looper. The handler is created lazily if it is missing.
     * Unit ids are looked up with the extra "fs" argument.
     */
    private void loadSdk(final String backupAdKey) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only the gdt and ks branches set an app id. Any unrecognised key falls back to
                // tt, the same as "__sdk__tt".
                if ("__sdk__tt".equals(backupAdKey)) {
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "tt", "fs"));
                    TtLoader.loadRewardVideoAd(adSlot, listener);
                } else if ("__sdk__gdt".equals(backupAdKey)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "gdt", "fs"));
                    GdtLoader.loadRewardVideoAd(adSlot, listener);
                } else if ("__sdk__ssp".equals(backupAdKey)) {
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "ssp", "fs"));
                    SspLoader.loadRewardVideoAd(adSlot, listener);
                } else if ("__sdk__ks".equals(backupAdKey)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "ks", "fs"));
                    KsLoader.loadRewardVideoAd(adSlot, listener);
                } else {
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "tt", "fs"));
                    TtLoader.loadRewardVideoAd(adSlot, listener);
                }
            }
        });
    }
}
