/*
 * Tests SplashWaterfall, which walks the entries for a splash slot, loads each network with its
 * own app id and the timeout given to the constructor, and reports the result on the main looper.
 * The listener records either "code message" or the ad title with whether it ran on the main
 * looper, so one string shows both the outcome and the thread. Every network gets the app id
 * "<name>-app", and SSP ads and tracked events are cleared before each test.
 */
package com.lannevel.union.sdk.waterfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.lannevel.adx.sdk.LiquidAdLoader;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.AdTracker;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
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
public class SplashWaterfallTest {

    private final UnionAdSlot slot = new UnionAdSlot();
    private final List<String> answers = new ArrayList<>();
    private final UnionSplashAd.UnionSplashAdListener listener = new UnionSplashAd.UnionSplashAdListener() {
        @Override
        public void onError(int code, String message) {
            answers.add(code + " " + message);
        }

        @Override
        public void onLoad(UnionSplashAd ad) {
            answers.add(ad.getAdInfo().title + " on main " + (Looper.myLooper() == Looper.getMainLooper()));
        }
    };

    @Before
    public void setUp() {
        Map<String, String> appIds = new HashMap<>();
        for (String network : Arrays.asList("gdt", "tt", "ssp", "noah", "smb")) {
            appIds.put(network, network + "-app");
        }
        AdUnionTool.getAdTool().init(RuntimeEnvironment.getApplication(), appIds);
        LiquidAdLoader.clearAds();
        AdTracker.clear();
        slot.setSlotId("splash-slot");
    }

    private SplashWaterfall start(AdSetting.Data.As.Wf.So... entries) {
        // 3000 is the timeout in milliseconds that each network must receive.
        SplashWaterfall waterfall = new SplashWaterfall(slot, new ArrayList<>(Arrays.asList(entries)), listener, 3000);
        // An empty name starts the walk at the head entry.
        waterfall.onNext("");
        return waterfall;
    }

    @Test
    public void eachNetworkLoadsOnTheMainThreadWithItsOwnAppIdAndTheTimeout() {
        LiquidAdLoader.putAds("ssp-unit", new LiquidSplashAd("ssp splash"));
        // gdt and tt have no queued ads, so the walk ends at ssp, the third entry.
        start(new AdSetting.Data.As.Wf.So("gdt", "gdt-unit", 1, 0, "30"),
                new AdSetting.Data.As.Wf.So("tt", "tt-unit", 2, 0, "20"),
                new AdSetting.Data.As.Wf.So("ssp", "ssp-unit", 3, 0, "10"));
        // Nothing may be delivered before the main looper runs.
        assertTrue(answers.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("ssp splash on main true"), answers);
        // Each of the three networks received its own app id, which shows gdt and tt were tried
        // before ssp.
        assertEquals(Arrays.asList("gdt-app", "tt-app", "ssp-app"), Arrays.asList(GDTAdSdk.getAppId(), TTAdNative.getAppId(), LiquidAdLoader.getAppId()));
        assertEquals(Arrays.asList(3000L, 3000L, 3000L), Arrays.asList(GDTAdSdk.getTimeout(), TTAdNative.getTimeout(), LiquidAdLoader.getTimeout()));
    }

    @Test
    public void noFillOfTheLastEntryReachesTheListener() {
        // smb has no queued ad and is the only entry, so the walk ends in an error.
        start(new AdSetting.Data.As.Wf.So("smb", "smb-unit", 1, 0, "10"));
        shadowOf(Looper.getMainLooper()).idle();
        // The last entry's no-fill must reach the app as code 20001 with the message "no fill".
        assertEquals(Collections.singletonList("20001 no fill"), answers);
        assertEquals("error", AdTracker.getEvents().get(0).get("event"));
    }
}
