/*
 * Checks that AdPreloadManager keeps one preloaded draw ad per slot id, replaces it with the
 * newest fill, and keeps it when a later waterfall fills nothing. Each preload call first installs
 * a waterfall for slot "s" in the adx manager and then asks the manager to preload for that slot.
 * getPreloadedDrawAd hands an ad out once and returns null after that.
 */
package com.lannevel.union.sdk.preload;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting.Data.As.Wf.So;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AdPreloadManagerTest {

    @Test
    public void keepsTheLatestFillAndSurvivesNoFill() {
        AdUnionTool.getAdTool().init(RuntimeEnvironment.getApplication(), Collections.singletonMap("tt", "tt-app"));
        // Queued ads left by other tests would otherwise fill these units.
        TTAdNative.clearAds();
        for (String unit : new String[]{"u1", "u2", "u3"}) {
            // Each ad's title is its unit id, so the title of the ad taken later shows which unit
            // filled.
            TTAdNative.putAds(unit, new TTDrawFeedAd(RuntimeEnvironment.getApplication(), unit, "D", 3));
        }
        UnionAdSlot slot = new UnionAdSlot();
        slot.setSlotId("s");
        AdPreloadManager manager = AdPreloadManager.getInstance();
        // A null slot must be accepted without throwing before any real preload runs.
        manager.preloadDrawAdWf(null);

        // "noah" has no queued ad, so the walk goes on to tt "u1".
        preload(slot, new So("noah", "n", 1, 0, "1"), new So("tt", "u1", 2, 0, "2"));
        assertEquals("u1", manager.getPreloadedDrawAd("s").getTitle());
        assertNull(manager.getPreloadedDrawAd("s"));

        // Neither "u2" nor "u3" is taken in between, so the assertion below shows that "u3"
        // replaced "u2".
        preload(slot, new So("tt", "u2", 3, 0, "3"));
        preload(slot, new So("tt", "u3", 4, 0, "4"));
        // "k" and "none" have no queued ads, so this walk fills nothing and "u3" must still be
        // held.
        preload(slot, new So("ks", "k", 5, 0, "5"), new So("tt", "none", 6, 0, "6"));
        assertEquals("u3", manager.getPreloadedDrawAd("s").getTitle());
        // Preloading must not write a unit id into the caller's slot.
        assertNull(slot.getUnitId());
        assertEquals("tt-app", TTAdNative.getAppId());
    }

    private static void preload(UnionAdSlot slot, So... entries) {
        AdTool.getAdTool().getAdxManager().setWaterfall("s", Arrays.asList(entries));
        AdPreloadManager.getInstance().preloadDrawAdWf(slot);
    }
}
