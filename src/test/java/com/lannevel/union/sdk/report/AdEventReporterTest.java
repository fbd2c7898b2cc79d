/*
 * Drives DrawVideoAdImpl through the network ad's own callbacks and reads what AdTracker recorded.
 * show() wraps a tt draw ad with fixed AdInfo facts and registers an app listener, then returns
 * the network ad so each test can fire that ad's listeners directly. Events are compared by their
 * map string form, so key order matters: "event" comes first, then the facts in order. setUp
 * clears the tracker and queued ads so each test sees only its own events.
 */
package com.lannevel.union.sdk.report;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.AdTracker;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.DrawVideoAdImpl;
import com.lannevel.union.sdk.preload.AdPreloadManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdEventReporterTest {

    /**
     * These mirror the AdInfo values set in show(), in the order the tracker's maps print them.
     */
    private static final String FACTS = "source=tt, unit_id=u1, ad_id=a1, cpm=8, wf_sort=1";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AdUnionTool.getAdTool().init(app, Collections.singletonMap("tt", "tt-app"));
        AdTracker.clear();
        TTAdNative.clearAds();
    }

    /**
     * Shows a tt draw ad of scene 2 for slot "draw" the way an app does and returns the network's ad.
     */
    private TTDrawFeedAd show(int interactionType) {
        TTDrawFeedAd ad = new TTDrawFeedAd(app, "T", "D", interactionType);
        AdInfo info = new AdInfo();
        info.source = "tt";
        info.unitId = "u1";
        info.adId = "a1";
        info.cpm = "8";
        info.wfSort = "1";
        info.title = "T";
        info.packageName = "com.example.game";
        UnionAdSlot slot = new UnionAdSlot();
        slot.setSlotId("draw");
        slot.setScene(2);
        // The listeners the tests fire are read back from the network ad after this wrapping, so
        // show() must run before any callback.
        new DrawVideoAdImpl(ad, info, slot).setInteractionListener(new UnionDrawVideoAd.InteractionListener() {
            public void onAdClick(View view, int type) {
            }

            public void onAdShow(View view, int type) {
            }

            public void onRenderFail(View view, String msg, int code) {
            }

            public void onRenderSuccess(View view, float width, float height) {
            }
        });
        return ad;
    }

    /**
     * Keeps record order, so duplicates show up as repeated entries.
     */
    private static List<String> events(String name) {
        List<String> found = new ArrayList<>();
        for (Map<String, String> event : AdTracker.getEvents()) {
            if (name.equals(event.get("event"))) {
                found.add(event.toString());
            }
        }
        return found;
    }

    @Test
    public void showReportsWithFactsAndPreloadsTheNextDrawAd() {
        // "empty" has no queued ad, so the preload that follows a show falls through to "u2", with
        // cpm "9" and sort 2.
        AdTool.getAdTool().getAdxManager().setWaterfall("draw", Arrays.asList(
                new AdSetting.Data.As.Wf.So("tt", "empty", 1, 0, "5"),
                new AdSetting.Data.As.Wf.So("tt", "u2", 2, 0, "9")));
        TTAdNative.putAds("u2", new TTDrawFeedAd(app, "Next", "D", 3));
        TTDrawFeedAd ad = show(3);
        // One show callback must produce both a show and an impression event and must start
        // preloading the next ad for slot "draw".
        ad.getInteractionListener().onAdShow(ad);

        assertEquals(Collections.singletonList("{event=show, " + FACTS + "}"), events("show"));
        assertEquals(Collections.singletonList("{event=impression, " + FACTS + "}"), events("impression"));
        DrawVideoAdImpl next = AdPreloadManager.getInstance().getPreloadedDrawAd("draw");
        assertEquals("Next", next.getTitle());
        assertEquals("9", next.getCpm());
        assertEquals("2", next.getWfSort());
        // A preloaded ad is handed out only once.
        assertNull(AdPreloadManager.getInstance().getPreloadedDrawAd("draw"));
    }

    @Test
    public void finishedDownloadIsReportedAndRecordedOnce() {
        TTDrawFeedAd ad = show(4);
        ad.getDownloadListener().onDownloadFinished(100, "g.apk", "Game");
        // The repeated finish must not add a second event or a second record.
        ad.getDownloadListener().onDownloadFinished(100, "g.apk", "Game");

        assertEquals(1, events("download_finish").size());
        // The record is kept under the package name from AdInfo and holds the ad's facts as JSON.
        String record = app.getSharedPreferences("union_ad_downloads", 0).getString("com.example.game", "");
        assertTrue(record, record.contains("\"unit_id\":\"u1\",\"ad_id\":\"a1\",\"title\":\"T\""));
    }

    @Test
    public void videoErrorCarriesCodeAndExtra() {
        // Arguments 3 and 7 must come out as code 60009 with the message "3:7".
        show(3).getVideoAdListener().onVideoError(3, 7);

        assertEquals(Collections.singletonList("{event=error, source=tt, unit_id=u1, code=60009, message=3:7}"),
                events("error"));
    }

    /**
     * DrawVideoAdImpl reads System.currentTimeMillis, which follows the looper clock only in
     * classes Robolectric instruments.
     */
    @Test
    @Config(instrumentedPackages = "com.lannevel.union.sdk.banner")
    public void playDurationRunsFromStartToPause() {
        TTDrawFeedAd ad = show(3);
        // These 4 seconds pass before playback starts, so they must not count toward the duration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        ad.getVideoAdListener().onVideoAdStartPlay(ad);
        // Only the 2500 ms between start and pause should be reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        ad.getVideoAdListener().onVideoAdPaused(ad);

        assertEquals(Collections.singletonList("{event=play_duration, " + FACTS + ", duration=2500}"),
                events("play_duration"));
    }
}
