/*
 * Tests RewardVideoWaterfall, which takes backup networks from the full-screen backup list stored
 * under "reward-key" and loads each network's "fs" unit for the slot from the adx manager. Results
 * go through RewardVideoCallbacks: a loaded ad goes to loadListener, an error goes to adListener,
 * and the failed network is kept in failedSdk. Loaded ads arrive through the main looper, so
 * loaded() idles it before reading the first answer.
 */
package com.lannevel.union.sdk.waterfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.AdxManager;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.NetworkAd;
import com.lannevel.union.sdk.banner.RewardVideoCallbacks;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.managers.GDTAdSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoWaterfallTest {

    private final UnionAdSlot slot = new UnionAdSlot();
    private final RewardVideoCallbacks callbacks = new RewardVideoCallbacks();
    private final List<Object> answers = new ArrayList<>();
    private RewardVideoWaterfall waterfall;

    @Before
    public void setUp() {
        Map<String, String> appIds = new HashMap<>();
        appIds.put("gdt", "gdt-app");
        appIds.put("ks", "ks-app");
        AdUnionTool.getAdTool().init(RuntimeEnvironment.getApplication(), appIds);
        AdxManager adx = AdTool.getAdTool().getAdxManager();
        // The order is gdt then ks, and each key carries the "__sdk__" prefix.
        adx.setFullScreenBackupSdkList("reward-key", Arrays.asList("__sdk__gdt", "__sdk__ks"));
        adx.setAdUnitId("reward-slot", "gdt", "fs", "gdt-fs");
        adx.setAdUnitId("reward-slot", "ks", "fs", "ks-fs");
        GDTAdSdk.clearAds();
        KsLoadManager.clearAds();
        // Each "fs" unit has one queued ad, so the network that is tried decides which title comes
        // back.
        GDTAdSdk.putAds("gdt-fs", new RewardVideoAD("gdt reward"));
        KsLoadManager.putAds("ks-fs", new KsRewardVideoAd("ks reward"));
        callbacks.adListener = new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                answers.add(code + " " + message);
            }
        };
        callbacks.loadListener = new UnionRewardVideoAd.UnionRewardVideoAdLoadListener() {
            @Override
            public void onLoad(UnionRewardVideoAd ad) {
                answers.add(ad);
            }
        };
        slot.setSlotId("reward-slot");
        waterfall = new RewardVideoWaterfall(slot, callbacks, "reward-key");
    }

    private AdInfo loaded() {
        shadowOf(Looper.getMainLooper()).idle();
        return ((UnionRewardVideoAd) answers.get(0)).getAdInfo();
    }

    @Test
    public void onNextSkipsTheNetworkThatJustFailed() {
        // gdt is named as the network that just failed, so ks is loaded with its own app id and
        // the list is left empty.
        waterfall.onNext("gdt");
        AdInfo info = loaded();
        assertEquals(Arrays.asList("ks", "ks-fs", "ks reward"), Arrays.asList(info.source, info.unitId, info.title));
        assertEquals("ks-app", slot.getAppId());
        assertEquals("gdt", callbacks.failedSdk);
        assertTrue(waterfall.isExhausted());
    }

    @Test
    public void onFailTakesTheHeadAsItIs() {
        // Even though gdt is named, onFail loads the head entry gdt and leaves ks in the list.
        waterfall.onFail("gdt");
        assertEquals("gdt-fs", loaded().unitId);
        assertFalse(waterfall.isExhausted());
    }

    @Test
    public void onErrorReachesTheAppOnlyWhenNoBackupIsLeft() {
        // false means a backup is left, so the app is not told and "first" never reaches answers.
        assertFalse(waterfall.onError(1, "first"));
        waterfall.onFail("gdt");
        // The two calls use up both entries, and the main looper is never idled, so no loaded ad
        // joins answers.
        waterfall.onFail("gdt");
        // With nothing left, the error is passed to adListener and the call returns true.
        assertTrue(waterfall.onError(2, "last"));
        assertEquals(Collections.<Object>singletonList("2 last"), answers);
    }

    @Test
    public void onSuccessHandsTheAdToTheLoadListener() {
        NetworkAd ad = new NetworkAd(new KsRewardVideoAd("ks reward"), new AdInfo());
        waterfall.onSuccess(ad);
        // The listener must receive the same object, not a new wrapper.
        assertSame(ad, answers.get(0));
    }
}
