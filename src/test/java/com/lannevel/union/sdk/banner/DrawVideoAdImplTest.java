/*
 * Checks how DrawVideoAdImpl binds each network's draw ad to its views and listeners: tt native in
 * the scene 1 and scene 0 layouts, tt express, ks, gdt and adx. Each test builds the network's ad
 * object and wraps it. It then fires that object's stored callbacks or clicks views by hand, and
 * compares the ordered events list with what the interaction and video listeners should have
 * heard. Time passes only through Robolectric's main looper clock, so countdowns, animations and
 * posted starts are checked at exact moments.
 */
package com.lannevel.union.sdk.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DrawVideoAdImplTest {

    /**
     * Every listener call appends a short tag here, so one list assertion checks both which
     * callbacks fired and in what order.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Holds the view last passed to onRenderSuccess, compared by identity with the view the ad
     * hands out.
     */
    private View rendered;
    private Application app;

    private final UnionDrawVideoAd.InteractionListener interaction = new UnionDrawVideoAd.InteractionListener() {
        @Override
        public void onAdClick(View view, int type) {
            events.add("click");
        }

        @Override
        public void onAdShow(View view, int type) {
            events.add("show");
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            events.add("fail");
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            rendered = view;
            // Width and height are truncated to int, so a 360.0 by 640.0 render reads "render
            // 360x640".
            events.add("render " + (int) width + "x" + (int) height);
        }
    };

    private final UnionDrawVideoAd.VideoListener video = new UnionDrawVideoAd.VideoListener() {
        @Override
        public void onVideoLoad() {
            events.add("load");
        }

        @Override
        public void onVideoError(int errorCode, int extraCode) {
            events.add("error " + errorCode + ":" + extraCode);
        }

        @Override
        public void onVideoAdStartPlay() {
            events.add("start");
        }

        @Override
        public void onVideoAdPaused() {
            events.add("pause");
        }

        @Override
        public void onVideoAdContinuePlay() {
            events.add("resume");
        }

        @Override
        public void onVideoAdComplete() {
            events.add("complete");
        }

        @Override
        public void onProgressUpdate(long current, long duration) {
            events.add("progress");
        }
    };

    @Before
    public void setUp() {
        // AdUnionTool.init registers UnionActivityUtils on the application, which the download
        // dialog needs to find the resumed activity; all four networks get an app id.
        app = RuntimeEnvironment.getApplication();
        Map<String, String> appIds = new HashMap<>();
        appIds.put("tt", "tt-app");
        appIds.put("gdt", "gdt-app");
        appIds.put("ks", "ks-app");
        appIds.put("ssp", "ssp-app");
        AdUnionTool.getAdTool().init(app, appIds);
    }

    /**
     * videoMillis is the video length in milliseconds; unitId becomes the source plus "-unit", for
     * example "tt-unit".
     */
    private static AdInfo info(String source, double videoMillis) {
        AdInfo info = new AdInfo();
        info.source = source;
        info.unitId = source + "-unit";
        info.title = "Title";
        info.appName = "Game";
        info.videoDuration = videoMillis;
        return info;
    }

    private static UnionAdSlot slot(int scene) {
        UnionAdSlot slot = new UnionAdSlot();
        slot.setSlotId("draw-slot");
        slot.setScene(scene);
        return slot;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis and runs every task due by then; idle(0) runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Both listeners are set before the test asks for the view, so the render callback and every
     * later callback are recorded.
     */
    private DrawVideoAdImpl ttAd(TTDrawFeedAd ttAd, int scene, double videoMillis) {
        DrawVideoAdImpl ad = new DrawVideoAdImpl(ttAd, info("tt", videoMillis), slot(scene));
        ad.setInteractionListener(interaction);
        ad.setVideoListener(video);
        return ad;
    }

    @Test
    public void ttSceneOneBindsTheViewAndCountsDown() {
        TTDrawFeedAd ttAd = new TTDrawFeedAd(app, "Title", "Desc", 3);
        View view = ttAd(ttAd, 1, 15000).getDrawView();

        assertSame(view, rendered);
        // The tt ad's own video view is placed inside video_layout.
        assertSame(view.findViewById(R.id.video_layout), ttAd.getAdView().getParent());
        assertEquals("Title", text(view, R.id.ad_title));
        assertEquals(app.getString(R.string.ad_draw_reward_desc), text(view, R.id.tv_ad_desc));
        assertEquals(app.getString(R.string.feed_ad_action_landing), text(view, R.id.ad_action));
        ttAd.getInteractionListener().onAdShow(ttAd);
        ttAd.getVideoAdListener().onVideoAdStartPlay(ttAd);
        // idle(0) runs the pending label update; a 15000 ms video shows 15s.
        idle(0);
        assertEquals("15s", text(view, R.id.ad_video_time));
        idle(3000);
        assertEquals("12s", text(view, R.id.ad_video_time));
        ttAd.getVideoAdListener().onVideoAdPaused(ttAd);
        idle(2000);
        // Two seconds of pause leave the label at 12s; one second after resuming it reads 10s.
        assertEquals("12s", text(view, R.id.ad_video_time));
        ttAd.getVideoAdListener().onVideoAdContinuePlay(ttAd);
        idle(1000);
        assertEquals("10s", text(view, R.id.ad_video_time));
        view.findViewById(R.id.layoutTitle).performClick();
        // render 0x0 comes first, before any show; the native tt ad reports a zero size.
        assertEquals(Arrays.asList("render 0x0", "show", "start", "pause", "resume", "click"), events);
    }

    @Test
    public void ttDetailLayoutLabelsAndRenderAnimation() {
        TTDrawFeedAd ttAd = new TTDrawFeedAd(app, "App", "Desc", 3);
        // Scene 0 gets the detail layout, whose two action views show the button text followed by
        // " >".
        ttAd.setButtonText(app.getString(R.string.view_detail));
        ttAd.setVideoDuration(15.5);
        DrawVideoAdImpl ad = ttAd(ttAd, 0, 15500);
        View view = ad.getDrawView();
        // Attached to a running activity before render, as a shown ad would be.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);

        String label = app.getString(R.string.view_detail) + " >";
        assertEquals(label, text(view, R.id.btn_video_ad_action));
        assertEquals(label, text(view, R.id.tv_video_ad_action));
        // The progress bar's max is the video length in milliseconds: 15.5 s gives 15500.
        assertEquals(15500, ((ProgressBar) view.findViewById(R.id.pb_ad)).getMax());
        final View button = view.findViewById(R.id.btn_video_ad_action);
        final View card = view.findViewById(R.id.rl_ad_detail_card);
        final View row = view.findViewById(R.id.ll_ad_detail);
        // Robolectric runs the animation to its end within one idle; tasks posted for fixed times
        // run in time order between its frames, so they read the views at those moments.
        final List<String> seen = new ArrayList<>();
        long start = SystemClock.uptimeMillis();
        ad.render();
        for (final long at : new long[]{2900, 3100, 5100}) {
            new Handler(Looper.getMainLooper()).postAtTime(new Runnable() {
                @Override
                public void run() {
                    seen.add(at + ": row " + (int) row.getTranslationX() + ", button " + button.getVisibility()
                            + (button.isSelected() ? " selected" : "") + ", card " + card.getVisibility());
                }
            }, start + at);
        }
        idle(7000);
        // Trace of the sequence after render: at 2.9 s the button and card are still gone (8 is
        // GONE), by 3.1 s the button is visible (0), and by 5.1 s it is also selected. The row has
        // not moved at any of the three moments.
        assertEquals(Arrays.asList("2900: row 0, button 8, card 8", "3100: row 0, button 0, card 8",
                "5100: row 0, button 0 selected, card 8"), seen);
        // Once the sequence ends, the row sits 1000 px to the left and the card rests at 0,
        // visible.
        assertEquals(-1000f, row.getTranslationX(), 0f);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(0f, card.getTranslationX(), 0f);
        view.findViewById(R.id.iv_close).performClick();
        idle(1000);
        // Closing runs the reverse within a second: the card leaves to -1000 and the row returns
        // to 0.
        assertEquals(-1000f, card.getTranslationX(), 0f);
        assertEquals(0f, row.getTranslationX(), 0f);
    }

    @Test
    public void releaseDuringTheDetailSequenceThrowsNothing() {
        // Releases at the start of the sequence and one second into it, so both the first pending
        // step and a later one meet a released ad.
        for (long releaseAt : new long[]{0, 1000}) {
            TTDrawFeedAd counting = new TTDrawFeedAd(app, "Title", "Desc", 3);
            ttAd(counting, 1, 15000).getDrawView();
            // Another ad's countdown is started first; the check below still expects the static
            // videoCountDown to be null after release.
            counting.getVideoAdListener().onVideoAdStartPlay(counting);
            TTDrawFeedAd ttAd = new TTDrawFeedAd(app, "App", "Desc", 3);
            final DrawVideoAdImpl ad = ttAd(ttAd, 0, 15000);
            View view = ad.getDrawView();
            events.clear();
            long start = SystemClock.uptimeMillis();
            ad.render();
            new Handler(Looper.getMainLooper()).postAtTime(new Runnable() {
                @Override
                public void run() {
                    ad.release();
                }
            }, start + releaseAt);
            // Runs the rest of the seven-second sequence; a step that threw would fail the test
            // here, out of idle.
            idle(7000);

            assertNull(ad.getDrawView());
            assertNull(DrawVideoAdImpl.videoCountDown);
            ttAd.getVideoAdListener().onVideoAdComplete(ttAd);
            view.findViewById(R.id.btn_video_ad_action).performClick();
            // After release, neither video callbacks nor clicks reach the listeners.
            assertTrue(events.isEmpty());
        }
    }

    @Test
    public void ttExpressForwardsItsCallbacks() {
        TTNativeExpressAd express = new TTNativeExpressAd(app, 4, 360, 640);
        DrawVideoAdImpl ad = new DrawVideoAdImpl(express, info("tt", 0), slot(0));
        ad.setVideoListener(video);
        ad.setInteractionListener(interaction);

        // The express ad is rendered by the wrapper's constructor, before getDrawView is called.
        assertTrue(express.isRendered());
        View view = ad.getDrawView();
        // The express ad's own view is handed out as it is, not wrapped.
        assertSame(express.getExpressAdView(), view);
        express.getExpressInteractionListener().onAdShow(view, 1);
        express.getExpressInteractionListener().onAdClicked(view, 1);
        express.getVideoAdListener().onVideoAdStartPlay();
        express.getVideoAdListener().onVideoAdComplete();
        express.getVideoAdListener().onVideoError(7, 8);
        // Render reports the express ad's 360 by 640 size. Show, click and the video callbacks,
        // including both error codes, pass straight through.
        assertEquals(Arrays.asList("render 360x640", "show", "click", "start", "complete", "error 7:8"), events);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void ksRendersAtScreenSizeAndPauseKeepsTimeLeft() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KsDrawAd ks = new KsDrawAd();
        DrawVideoAdImpl ad = new DrawVideoAdImpl(ks, info("ks", 15000), 1, slot(1));
        ad.setVideoListener(video);
        ad.setInteractionListener(interaction);

        // The ks view is made for the resumed activity; render reports 360 by 1280, the screen
        // width in dp and the screen height in pixels.
        assertSame(ks.getDrawView(activity), rendered);
        KsDrawAd.AdInteractionListener ksEvents = ks.getAdInteractionListener();
        ksEvents.onVideoPlayStart();
        idle(3000);
        ksEvents.onVideoPlayPause();
        long left = ad.remainingMillis;
        // Three seconds of play leave some time, above 0 and below the 15000 ms video.
        assertTrue(left > 0 && left < 15000);
        idle(5000);
        // The five-second pause leaves remainingMillis unchanged.
        assertEquals(left, ad.remainingMillis);
        ksEvents.onVideoPlayResume();
        idle(2000);
        // Two seconds after resuming, the count is 3000 ms below the paused value.
        assertEquals(left - 3000, ad.remainingMillis);
        assertEquals(Arrays.asList("render 360x1280", "start", "pause", "resume"), events);
    }

    @Test
    public void gdtSceneZeroCardAndStatusLabels() {
        NativeUnifiedADData gdt = new NativeUnifiedADData("Gdt title", "http://icon.invalid/a.png", true, 2);
        gdt.setAppMiitInfo(new NativeUnifiedADAppMiitInfo("Miit App"));
        DrawVideoAdImpl ad = new DrawVideoAdImpl(gdt, info("gdt", 15000), 0, slot(0));
        ad.setInteractionListener(interaction);
        View view = ad.getDrawView();

        // In scene 0 the gdt layout hides adInfoContainer and shows the detail card, filled from
        // the name in the app info and from the ad title.
        assertEquals(View.GONE, view.findViewById(R.id.adInfoContainer).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.rl_ad_detail_card).getVisibility());
        assertEquals("Miit App", text(view, R.id.tv_app_name));
        assertEquals("Gdt title", text(view, R.id.tv_app_desc));
        assertEquals(app.getString(R.string.feed_ad_action_download), text(view, R.id.tv_video_ad_action));
        NativeADEventListener listener = gdt.getNativeAdEventListener();
        gdt.setProgress(42);
        // Each status sets the same label on both action views. Status 1 gives the open label; 4
        // gives the download progress with 42 put in; 8 and 16 give fixed texts; 32 gives the
        // download label again.
        int[] statuses = {1, 4, 8, 16, 32};
        String[] labels = {app.getString(R.string.draw_ad_action_open), "下载42%", "安装", "下载失败，重新下载",
                app.getString(R.string.feed_ad_action_download)};
        for (int i = 0; i < statuses.length; i++) {
            gdt.setAppStatus(statuses[i]);
            listener.onADStatusChanged();
            assertEquals(labels[i], text(view, R.id.tv_video_ad_action));
            assertEquals(labels[i], text(view, R.id.ad_action));
        }
        view.findViewById(R.id.tv_video_ad_action).performClick();
        // Clicking the card's action reports a click; the close icon hides the card.
        view.findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, view.findViewById(R.id.rl_ad_detail_card).getVisibility());
        ad.resume();
        // resume reaches the gdt ad object.
        assertTrue(gdt.isResumed());
        assertEquals(Arrays.asList("render 0x0", "click"), events);
    }

    @Test
    public void adxForwardsRenderAndStartsOnRender() {
        LiquidDrawVideoAd adx = new LiquidDrawVideoAd(app, "adx-1", "Adx title", 15);
        DrawVideoAdImpl ad = new DrawVideoAdImpl(adx, info("ssp", 0), slot(0));
        ad.setInteractionListener(interaction);

        // The adx render callback has already arrived when the interaction listener is set, with
        // no getDrawView call.
        assertEquals(Arrays.asList("render 0x0"), events);
        assertSame(adx.getView(), rendered);
        ad.render();
        assertFalse(adx.isVideoStarted());
        idle(0);
        // render posts the video start to the main looper: the video has not begun until idle(0)
        // runs that task.
        assertTrue(adx.isVideoStarted());
    }

    @Test
    public void titleTapOnDownloadAdAsksFirst() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The fourth argument 4 gives the download label where 3 gave the landing one, and title
        // taps report it as the type.
        TTDrawFeedAd ttAd = new TTDrawFeedAd(app, "Game", "Desc", 4);
        DrawVideoAdImpl ad = ttAd(ttAd, 2, 0);
        ad.setCustomItemClickListener(new UnionDrawVideoAd.CustomItemClickListener() {
            @Override
            public void onTitleClick(int type) {
                events.add("title " + type);
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }

            @Override
            public void onDownload() {
                events.add("download");
            }
        });
        View view = ad.getDrawView();
        assertEquals(app.getString(R.string.feed_ad_action_download), text(view, R.id.ad_action));

        view.findViewById(R.id.layoutTitle).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog is built on the resumed activity, found through UnionActivityUtils and
        // wrapped in a theme context.
        assertSame(activity, ((ContextWrapper) dialog.getContext()).getBaseContext());
        idle(0);
        View content = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // The content root keeps the layout's 280 dp width, converted to pixels with the current
        // density.
        assertEquals(Math.round(280 * app.getResources().getDisplayMetrics().density), content.getWidth());
        assertEquals("Game", text(dialog.getWindow().getDecorView(), R.id.tv_app_name));
        dialog.findViewById(R.id.btn_download).performClick();
        assertFalse(dialog.isShowing());
        view.findViewById(R.id.layoutTitle).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        // Download reports click and then download; cancel reports only cancel. Each title tap
        // reports title 4 and opens a new dialog.
        assertEquals(Arrays.asList("render 0x0", "title 4", "click", "download", "title 4", "cancel"), events);
    }

    @Test
    public void releaseDropsListenersAndStopsTheCountdown() {
        TTDrawFeedAd ttAd = new TTDrawFeedAd(app, "Title", "Desc", 3);
        DrawVideoAdImpl ad = ttAd(ttAd, 1, 15000);
        View view = ad.getDrawView();
        ttAd.getVideoAdListener().onVideoAdStartPlay(ttAd);
        idle(2000);
        // destroy is passed on to the tt ad, checked below with isDestroyed.
        ad.destroy();
        ad.release();
        events.clear();

        String shown = text(view, R.id.ad_video_time);
        idle(3000);
        // Three seconds later the label still shows the value it had at release, so the countdown
        // no longer ticks.
        assertEquals(shown, text(view, R.id.ad_video_time));
        assertTrue(ttAd.isDestroyed());
        assertNull(ad.getDrawView());
        ttAd.getVideoAdListener().onVideoAdComplete(ttAd);
        view.findViewById(R.id.layoutAction).performClick();
        assertTrue(events.isEmpty());
    }
}
