/*
 * Checks which facts a DrawVideoAdImpl reads from its AdInfo and which from the ad object, the
 * defaults used when AdInfo is null, and how long an ad stays valid, with time moved by
 * Robolectric's clock.
 */
package com.lannevel.union.sdk.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

// Instrumented so that System.currentTimeMillis in DrawVideoAdImpl follows Robolectric's clock.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lannevel.union.sdk.banner")
public class AdFactsTest {

    /**
     * Each fact has a distinct value, so every getter's source is clear; videoDuration is in
     * milliseconds.
     */
    private static AdInfo adInfo() {
        AdInfo info = new AdInfo();
        info.adId = "ad-7";
        info.title = "Spring sale";
        info.cpm = "12.5";
        info.videoDuration = 15000;
        info.wfSort = "2";
        info.proType = 3;
        info.source = "gdt";
        return info;
    }

    private static DrawVideoAdImpl gdtAd(AdInfo info) {
        // Wraps a gdt ad around the given AdInfo, which may be null; the ad's own title differs
        // from the one in AdInfo.
        return new DrawVideoAdImpl(new NativeUnifiedADData("gdt title", "icon", false, 2), info, 0, new UnionAdSlot());
    }

    @Test
    public void factsComeFromAdInfo() {
        AdInfo info = adInfo();
        DrawVideoAdImpl ad = gdtAd(info);
        assertEquals("ad-7", ad.getId());
        assertEquals("Spring sale", ad.getTitle());
        assertEquals("12.5", ad.getCpm());
        // AdInfo's 15000 ms comes back as 15.0 seconds.
        assertEquals(15.0, ad.getVideoDuration(), 0.0);
        assertEquals("2", ad.getWfSort());
        assertEquals(3, ad.getProType());
        assertEquals("gdt", ad.getSource());
        assertEquals("gdt", ad.source());
        AdInfo other = adInfo();
        other.source = "ssp";
        ad.setAdInfo(other);
        assertSame(other, ad.getAdInfo());
        assertEquals("ssp", ad.source());
        // setAdInfo swaps the AdInfo that source() reads, while getSource keeps the value fixed at
        // construction.
        assertEquals("gdt", ad.getSource());
    }

    @Test
    public void adxFactsComeFromTheAd() {
        LiquidDrawVideoAd liquid = new LiquidDrawVideoAd(RuntimeEnvironment.getApplication(), "adx-1", "adx title", 30);
        DrawVideoAdImpl ad = new DrawVideoAdImpl(liquid, adInfo(), new UnionAdSlot());
        assertEquals("adx-1", ad.getId());
        assertEquals("adx title", ad.getTitle());
        assertEquals(30.0, ad.getVideoDuration(), 0.0);
        // For an adx ad, the id, title and length come from the ad, not from AdInfo's ad-7, Spring
        // sale and 15000. The length of 30 is already in seconds, and getSource says adx although
        // AdInfo says gdt.
        assertEquals("adx", ad.getSource());
    }

    @Test
    public void withoutAdInfo() {
        DrawVideoAdImpl ad = gdtAd(null);
        // With no AdInfo, the getters fall back to "0", -1, empty strings and 0.0, and source() is
        // null.
        assertEquals("0", ad.getCpm());
        assertEquals(-1, ad.getProType());
        assertEquals("", ad.getWfSort());
        assertEquals("", ad.getId());
        assertEquals("", ad.getTitle());
        assertEquals(0.0, ad.getVideoDuration(), 0.0);
        assertNull(ad.source());
    }

    @Test
    public void ageAndValidity() {
        DrawVideoAdImpl byDefault = gdtAd(adInfo());
        AdInfo shortLived = adInfo();
        // A validMillis of 60000 replaces the default lifetime.
        shortLived.validMillis = 60000;
        DrawVideoAdImpl bySetting = gdtAd(shortLived);
        assertTrue(byDefault.isValid());
        assertTrue(bySetting.isValid());
        ShadowSystemClock.advanceBy(Duration.ofMillis(65400));
        // After 65400 ms the cache time is 65, whole seconds with the remainder dropped; only the
        // ad limited to 60 s has expired.
        assertEquals("65", byDefault.getCacheTime());
        assertTrue(byDefault.isValid());
        assertFalse(bySetting.isValid());
        // Now 1199999 ms old, one millisecond short of 20 minutes, the default ad is still valid;
        // one more millisecond ends it.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(18).plusMillis(54599));
        assertTrue(byDefault.isValid());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        assertFalse(byDefault.isValid());
    }
}
