/*
 * Exercises FeedWaterfall, which walks a list of entries for a feed slot and ends either in onLoad
 * with wrapped ads or in onError. Each entry gives the network key, unit id, waterfall sort, valid
 * millis and cpm, and these values reach AdInfo. Loading runs off the test thread, so loadAll
 * waits on a one-count latch that either callback releases. App ids come from AdUnionTool init,
 * and TT, GDT and tracker state are cleared before each test.
 */
package com.lannevel.union.sdk.waterfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidAdLoader;
import com.lannevel.adx.sdk.LiquidFeedAd;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.AdTracker;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.utils.ExecutorServiceFactory;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.managers.GDTAdSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FeedWaterfallTest {

    private final UnionAdSlot slot = new UnionAdSlot();
    private final List<UnionFeedAd> loaded = new ArrayList<>();
    /**
     * The count is one because a finished load ends in exactly one of onError or onLoad.
     */
    private final CountDownLatch answered = new CountDownLatch(1);
    private final UnionFeedAd.UnionFeedAdListener listener = new UnionFeedAd.UnionFeedAdListener() {
        @Override
        public void onError(int code, String message) {
            answered.countDown();
        }

        @Override
        public void onLoad(List<UnionFeedAd> ads) {
            loaded.addAll(ads);
            answered.countDown();
        }
    };

    @Before
    public void setUp() {
        Map<String, String> appIds = new HashMap<>();
        appIds.put("gdt", "gdt-app");
        appIds.put("tt", "tt-app");
        AdUnionTool.getAdTool().init(RuntimeEnvironment.getApplication(), appIds);
        TTAdNative.clearAds();
        GDTAdSdk.clearAds();
        AdTracker.clear();
        slot.setSlotId("feed-slot");
    }

    private FeedWaterfall waterfall(AdSetting.Data.As.Wf.So... entries) {
        // Arrays.asList is fixed-size, so the copy gives the waterfall a list it can shrink as it
        // uses up entries.
        return new FeedWaterfall(slot, new ArrayList<>(Arrays.asList(entries)), listener);
    }

    private FeedWaterfall loadAll(AdSetting.Data.As.Wf.So... entries) throws Exception {
        FeedWaterfall waterfall = waterfall(entries);
        // An empty name starts the walk at the head without skipping any network.
        waterfall.onNext("");
        // The latch wait is bounded, so a waterfall that never answers fails the test instead of
        // hanging it.
        assertTrue(answered.await(5, TimeUnit.SECONDS));
        return waterfall;
    }

    @Test
    public void noFillFallsBackToTheNextNetwork() throws Exception {
        // Only the tt unit has a queued ad, so gdt gives no fill and tt fills with sort 2, valid
        // millis 60000 and cpm "12.5".
        TTAdNative.putAds("tt-unit", new TTFeedAd(RuntimeEnvironment.getApplication(), "tt ad", "", 4));
        FeedWaterfall waterfall = loadAll(new AdSetting.Data.As.Wf.So("gdt", "gdt-unit", 1, 0, "20"),
                new AdSetting.Data.As.Wf.So("tt", "tt-unit", 2, 60000, "12.5"));
        AdInfo info = loaded.get(0).getAdInfo();
        assertEquals(Arrays.asList("tt", "tt-unit", "12.5", "2", "tt ad"), Arrays.asList(info.source, info.unitId, info.cpm, info.wfSort, info.title));
        assertEquals(60000, info.validMillis);
        assertEquals("tt-app", TTAdNative.getAppId());
        // The first tracked event comes from gdt's no-fill.
        assertEquals("gdt", AdTracker.getEvents().get(0).get("source"));
        assertTrue(waterfall.isExhausted());
    }

    @Test
    public void slotTypeOneLoadsTemplateAds() throws Exception {
        // Slot type 1 must pick the express ad over the native ad queued for the same unit.
        slot.setSlotType(1);
        GDTAdSdk.putAds("gdt-unit", new NativeUnifiedADData("native", null, false, 1), new NativeExpressADView("express"));
        loadAll(new AdSetting.Data.As.Wf.So("gdt", "gdt-unit", 1, 0, "20"));
        assertEquals("express", loaded.get(0).getAdInfo().title);
    }

    @Test
    public void unknownKeyConsumesItsEntryAndLoadsNothing() throws Exception {
        // "bd" is not a handled key, so its entry is dropped and no callback fires.
        FeedWaterfall waterfall = waterfall(new AdSetting.Data.As.Wf.So("bd", "bd-unit", 1, 0, "20"));
        waterfall.onNext("");
        // The pool runs one task at a time, so this one runs after the waterfall's.
        ExecutorServiceFactory.getThreadPool("feed-slot", 1).submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get(5, TimeUnit.SECONDS);
        assertTrue(waterfall.isExhausted());
        // The latch still at one shows that neither onError nor onLoad ran.
        assertEquals(1, answered.getCount());
    }

    @Test
    public void directSspLoadTakesTheUnitIdFromTheAdxManager() {
        // The empty third argument matches the empty second argument that onLoad is called with
        // below.
        AdTool.getAdTool().getAdxManager().setAdUnitId("feed-slot", "ssp", "", "ssp-unit");
        LiquidAdLoader.putAds("ssp-unit", new LiquidFeedAd("ssp ad"));
        // The entry list is empty, so the unit id can only come from the adx manager's mapping for
        // "ssp".
        waterfall().onLoad("__sdk__ssp", "");
        assertEquals("ssp-unit", loaded.get(0).getAdInfo().unitId);
    }
}
