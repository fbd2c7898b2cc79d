/*
 * Runs a serial waterfall for splash ads over configured network entries. onNext reads and removes
 * the head entry on the calling thread and copies its position, validity time and cpm onto the
 * shared slot. It then posts the matching loader call to the main looper, passing this instance
 * back as the loader's waterfall callback. Six network ids are recognised, and timeoutMs goes to
 * every loader except ks. onLoad is a one-shot path for "__sdk__" keys: it resolves the unit id
 * from the ad manager and passes a null callback. isExhausted reports an empty list or a missing
 * slot or listener.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.loader.GdtLoader;
import com.lannevel.union.sdk.loader.KsLoader;
import com.lannevel.union.sdk.loader.NoahLoader;
import com.lannevel.union.sdk.loader.SmbLoader;
import com.lannevel.union.sdk.loader.SspLoader;
import com.lannevel.union.sdk.loader.TtLoader;

import java.util.List;

public final class SplashWaterfall implements WaterfallCallback {

    UnionAdSlot adSlot;
    UnionSplashAd.UnionSplashAdListener listener;
    /**
     * Consumed from the front, one entry per onNext call. The list passed to the constructor is
     * itself shortened.
     */
    private List<AdSetting.Data.As.Wf.So> adSettings;
    boolean serialLoad;
    private Handler mainHandler;
    /**
     * The timeout supplied at construction, forwarded unchanged to the gdt, tt, noah, ssp and smb
     * splash loaders.
     */
    long timeoutMs;

    public SplashWaterfall(UnionAdSlot adSlot, List<AdSetting.Data.As.Wf.So> adSettings, UnionSplashAd.UnionSplashAdListener listener, long timeout) {
        this.adSlot = adSlot;
        this.listener = listener;
        this.adSettings = adSettings;
        serialLoad = true;
        timeoutMs = timeout;
        mainHandler = new Handler(Looper.getMainLooper());
    }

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
     * Unlike in the feed waterfall, sdk is forwarded to every loader here.
     */
    @Override
    public void onNext(final String sdk) {
        if (adSlot == null || listener == null) {
            return;
        }
        if (adSettings == null || adSettings.size() == 0) {
            return;
        }
        BLogger.d("UAD_SPLASH_LOG", "开屏瀑布流串行请求列表长度： " + adSettings.size());
        final String adKey = adSettings.get(0).getId();
        // The id and unit are captured as finals. The entry is removed before the posted runnable
        // runs, so they can no longer be read from the list at that point.
        final String adUnit = adSettings.get(0).getSi();
        BLogger.d("UAD_SPLASH_LOG", "瀑布流开屏广告位 " + adSlot.getSlotId() + " 用 " + adKey + " 补余 unitId=" + adUnit);
        adSlot.setAdCount(1);
        adSlot.setWf_sort(adSettings.get(0).getPos() + "");
        adSlot.setWf_switch("1");
        adSlot.setValid_time(adSettings.get(0).getVt());
        adSlot.setCpm(adSettings.get(0).getCpm());
        // Removal happens on the calling thread before the post. isExhausted therefore already
        // sees the shorter list while the load is still queued.
        adSettings.remove(0);

        //在主线程加载
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The unit id is set inside the runnable, right before the loader call.
                adSlot.setUnitId(adUnit);
                // An id that matches none of the branches starts no load. Its entry is still gone
                // from the list.
                if ("gdt".equals(adKey)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                    GdtLoader.loadSplashAd(adSlot, listener, SplashWaterfall.this, sdk, timeoutMs, serialLoad);
                } else if ("tt".equals(adKey)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                    TtLoader.loadSplashAd(adSlot, listener, SplashWaterfall.this, sdk, timeoutMs, serialLoad);
                } else if ("ks".equals(adKey)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                    KsLoader.loadSplashAd(adSlot, listener, SplashWaterfall.this, sdk, serialLoad);
                } else if ("noah".equals(adKey)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
                    NoahLoader.loadSplashAd(adSlot, listener, SplashWaterfall.this, sdk, timeoutMs, serialLoad);
                } else if ("ssp".equals(adKey)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                    SspLoader.loadSplashAd(adSlot, listener, SplashWaterfall.this, sdk, timeoutMs, serialLoad);
                } else if ("smb".equals(adKey)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("smb"));
                    SmbLoader.loadSplashAd(adSlot, listener, SplashWaterfall.this, sdk, timeoutMs, serialLoad);
                }
            }
        });
    }

    @Override
    public boolean onError(int code, String message) {
        return false;
    }

    /**
     * Key mapping: "__sdk__gdt" goes to gdt, "__sdk__ks" goes to ks, and any other key goes to tt.
     * The callback is null, so no onNext chain follows. adUnit is passed to each loader as its sdk
     * argument. Only the gdt branch sets an app id.
     */
    @Override
    public void onLoad(String adKey, String adUnit) {
        if (adSlot == null || listener == null) {
            return;
        }
        BLogger.d("UAD_LOG", "开屏广告位 " + adSlot.getSlotId() + " 用 " + adKey + " 补余");
        adSlot.setAdCount(1);
        if ("__sdk__gdt".equals(adKey)) {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "gdt"));
            GdtLoader.loadSplashAd(adSlot, listener, null, adUnit, timeoutMs, serialLoad);
        } else if ("__sdk__ks".equals(adKey)) {
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "ks"));
            KsLoader.loadSplashAd(adSlot, listener, null, adUnit, serialLoad);
        } else {
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "tt"));
            TtLoader.loadSplashAd(adSlot, listener, null, adUnit, timeoutMs, serialLoad);
        }
    }

    @Override
    public void onReward(List<String> verify, UnionRewardVideoAd unionRewardVideoAd) {

    }

    /**
     * Also returns true when the slot or listener is null, matching the early returns in onNext.
     */
    @Override
    public boolean isExhausted() {
        return adSlot == null || listener == null || adSettings == null || adSettings.size() == 0;
    }
}
