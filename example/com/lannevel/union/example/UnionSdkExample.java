/*
 * Drives the union SDK end to end inside a Robolectric JUnit run. It initialises the SDK with an
 * app id per network and configures waterfalls and unit ids on the AdxManager. It then registers
 * network ads under unit ids, shows draw ads built from four kinds of network object, and runs the
 * feed, splash and reward waterfalls. Results reach the console through the listeners installed by
 * show and the waterfall listeners, and the AdTracker's recorded events are printed last. Each
 * idle or idleFor call is where tasks queued on the main looper get to run before the next step.
 */
package com.lannevel.union.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.AdxManager;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.AdTracker;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.DrawVideoAdImpl;
import com.lannevel.union.sdk.banner.RewardVideoCallbacks;
import com.lannevel.union.sdk.preload.AdPreloadManager;
import com.lannevel.union.sdk.waterfall.FeedWaterfall;
import com.lannevel.union.sdk.waterfall.RewardVideoWaterfall;
import com.lannevel.union.sdk.waterfall.SplashWaterfall;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.managers.GDTAdSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays the app's part: the SDK under Robolectric, the networks as stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionSdkExample {

    /**
     * Container that every shown draw ad's view is added to. It is set in run before showDrawAds,
     * so show cannot be called earlier.
     */
    private LinearLayout screen;

    @Test
    public void run() throws Exception {
        // Every network gets an app id made of its name plus "-app", e.g. "tt" maps to "tt-app";
        // AdUnionTool keeps these for getAppId.
        Map<String, String> appIds = new HashMap<>();
        for (String network : new String[]{"gdt", "tt", "ks", "ssp", "noah", "smb"}) {
            appIds.put(network, network + "-app");
        }
        // Must run before any load: it stores the Application context that AdDownloadRecorder
        // reads, and initialises AdTool, whose AdxManager is fetched below.
        AdUnionTool.getAdTool().init(RuntimeEnvironment.getApplication(), appIds);
        // The Activity is created, started and resumed with screen as its content view, so added
        // draw views sit in an attached hierarchy.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        screen = new LinearLayout(activity);
        activity.setContentView(screen);

        AdxManager adx = AdTool.getAdTool().getAdxManager();
        // draw-slot gets two waterfall entries, gdt first and tt second.
        adx.setWaterfall("draw-slot", Arrays.asList(
                new AdSetting.Data.As.Wf.So("gdt", "gdt-draw-empty", 1, 0, "9.0"),
                new AdSetting.Data.As.Wf.So("tt", "tt-draw-next", 2, 0, "8.0")));
        // Gives reward-slot a ks unit id equal to the key the ks reward ad is registered under
        // below.
        adx.setAdUnitId("reward-slot", "ks", "fs", "ks-reward");
        // Lists the backup networks for tt full-screen requests, gdt then ks, in the prefixed form
        // this call takes.
        adx.setFullScreenBackupSdkList("tt", Arrays.asList("__sdk__gdt", "__sdk__ks"));

        // The keys match unit ids used above and in runWaterfalls, which is what ties each
        // registered ad to a waterfall entry or the reward unit.
        TTAdNative.putAds("tt-draw-next", new TTDrawFeedAd(activity, "Next draw", "preloaded", 3));
        TTAdNative.putAds("tt-feed", new TTFeedAd(activity, "Feed from tt", "a feed ad", 3));
        GDTAdSdk.putAds("gdt-splash", new com.qq.e.ads.splash.SplashAD("Splash from gdt"));
        com.kwad.sdk.api.KsLoadManager.putAds("ks-reward", new com.kwad.sdk.api.KsRewardVideoAd("Reward from ks"));

        // Draw ads come first, then the waterfalls; the tracker is read only after both, so it
        // holds events from each.
        showDrawAds(activity);
        runWaterfalls();

        // Each event is a string map and is printed whole, one per line.
        System.out.println("tracker recorded " + AdTracker.getEvents().size() + " events:");
        for (Map<String, String> event : AdTracker.getEvents()) {
            System.out.println("  " + event);
        }
    }

    /**
     * Wraps one ad of each network object in DrawVideoAdImpl under the same draw-slot slot with
     * scene 1 and shows it. It then fires that network's own callbacks, so the wrapper's reaction
     * appears through the listeners that show installed.
     */
    private void showDrawAds(Activity activity) {
        UnionAdSlot slot = new UnionAdSlot();
        slot.setSlotId("draw-slot");
        slot.setScene(1);

        TTDrawFeedAd ttDraw = new TTDrawFeedAd(activity, "Spring sale", "tt native draw ad", 4);
        show(new DrawVideoAdImpl(ttDraw, info("tt", "tt-draw", "Spring sale", 15000), slot));
        // Fires show, start and pause on the tt ad's own listeners. Three seconds of looper time
        // pass between start and pause, so anything posted with a delay within that span runs
        // first.
        ttDraw.getInteractionListener().onAdShow(ttDraw);
        ttDraw.getVideoAdListener().onVideoAdStartPlay(ttDraw);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ttDraw.getVideoAdListener().onVideoAdPaused(ttDraw);
        ttDraw.getDownloadListener().onDownloadFinished(1024, "sale.apk", "Spring sale");
        // Reads the preloaded draw ad without assuming one exists: it prints the title and source,
        // or null when none is held.
        DrawVideoAdImpl next = AdPreloadManager.getInstance().getPreloadedDrawAd("draw-slot");
        System.out.println("preloaded for draw-slot: " + (next == null ? null : next.getTitle() + " from " + next.source()));

        // Template (express) variant of a tt draw ad; its show is fired on the express interaction
        // listener with the ad's express view.
        TTNativeExpressAd express = new TTNativeExpressAd(activity, 3, 720, 1280);
        show(new DrawVideoAdImpl(express, info("tt", "tt-express", "Express video", 15000), slot));
        express.getExpressInteractionListener().onAdShow(express.getExpressAdView(), 1);

        KsDrawAd ks = new KsDrawAd();
        // The fourth constructor argument is where the loaders pass slot.getScene(); here 0 is
        // given instead of the slot's scene 1.
        show(new DrawVideoAdImpl(ks, info("ks", "ks-draw", "Short clip", 15000), 0, slot));
        ks.getAdInteractionListener().onAdClicked();

        NativeUnifiedADData gdt = new NativeUnifiedADData("Game night", "https://example.invalid/icon.png", true, 2);
        // The download status and progress are set on the gdt object before its status-change
        // event is fired below.
        gdt.setAppStatus(4);
        gdt.setProgress(42);
        show(new DrawVideoAdImpl(gdt, info("gdt", "gdt-draw", "Game night", 15000), 0, slot));
        gdt.getNativeAdEventListener().onADStatusChanged();

        LiquidDrawVideoAd liquid = new LiquidDrawVideoAd(activity, "adx-1", "Exchange ad", 20);
        DrawVideoAdImpl adx = new DrawVideoAdImpl(liquid, info("ssp", "adx-draw", "Exchange ad", 20000), slot);
        show(adx);
        // render comes after show, so the listeners are in place for the render callbacks. idle
        // then runs what was queued on the main looper before isVideoStarted is read.
        adx.render();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("adx video started: " + liquid.isVideoStarted());
    }

    /**
     * Installs logging listeners, then adds the ad's view to screen. The listeners are set before
     * the view is attached, so callbacks raised on attach find them.
     */
    private void show(final DrawVideoAdImpl ad) {
        ad.setVideoListener(new UnionDrawVideoAd.VideoListener() {
            @Override
            public void onVideoLoad() {
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                System.out.println(ad.getSource() + " video error " + errorCode + ":" + extraCode);
            }

            @Override
            public void onVideoAdStartPlay() {
                System.out.println(ad.getSource() + " video started");
            }

            @Override
            public void onVideoAdPaused() {
                System.out.println(ad.getSource() + " video paused");
            }

            @Override
            public void onVideoAdContinuePlay() {
            }

            @Override
            public void onVideoAdComplete() {
            }

            @Override
            public void onProgressUpdate(long current, long duration) {
            }
        });
        ad.setInteractionListener(new UnionDrawVideoAd.InteractionListener() {
            @Override
            public void onAdClick(View view, int type) {
                System.out.println(ad.getSource() + " ad clicked: " + ad.getTitle());
            }

            @Override
            public void onAdShow(View view, int type) {
                System.out.println(ad.getSource() + " ad shown: " + ad.getTitle());
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                System.out.println(ad.getSource() + " render failed: " + code + " " + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                System.out.println(ad.getSource() + " rendered " + ad.getTitle() + " (" + width + " x " + height + ")");
            }
        });
        // A null view is not shown. A view that already has a parent is skipped, because addView
        // throws IllegalStateException for such a child.
        View view = ad.getDrawView();
        if (view != null && view.getParent() == null) {
            screen.addView(view);
        }
    }

    /**
     * Runs three waterfalls in turn: feed, waited on through a monitor, then splash and reward,
     * both flushed by idling the main looper.
     */
    private void runWaterfalls() throws InterruptedException {
        UnionAdSlot feedSlot = new UnionAdSlot();
        feedSlot.setSlotId("feed-slot");
        // Wrapped in an ArrayList rather than handed the fixed-size Arrays.asList view, so the
        // list passed on supports add and remove.
        List<AdSetting.Data.As.Wf.So> feedEntries = new ArrayList<>(Arrays.asList(
                new AdSetting.Data.As.Wf.So("gdt", "gdt-feed-empty", 1, 0, "6.0"),
                new AdSetting.Data.As.Wf.So("tt", "tt-feed", 2, 600000, "5.0")));
        // The feed answer may come from another thread. A monitor plus a flag held in a
        // one-element array carries it back, because captured locals cannot be reassigned.
        final Object done = new Object();
        final boolean[] answered = new boolean[1];
        FeedWaterfall feed = new FeedWaterfall(feedSlot, feedEntries, new UnionFeedAd.UnionFeedAdListener() {
            @Override
            public void onError(int code, String message) {
                print("feed error " + code + " " + message);
            }

            @Override
            public void onLoad(List<UnionFeedAd> ads) {
                for (UnionFeedAd ad : ads) {
                    print("feed ad: " + describe(ad.getAdInfo()));
                }
            }

            private void print(String line) {
                System.out.println(line);
                // The flag is set under the monitor before notifying, so a waiter that rechecks it
                // after a missed notify still sees the answer.
                synchronized (done) {
                    answered[0] = true;
                    done.notifyAll();
                }
            }
        });
        feed.onNext("");
        // Waits at most about five seconds in 100 ms slices and rechecks the flag after each wake.
        // A spurious wakeup does not end the wait, an answer given before waiting ends it at once,
        // and no answer just lets the method go on.
        synchronized (done) {
            long until = System.currentTimeMillis() + 5000;
            while (!answered[0] && System.currentTimeMillis() < until) {
                done.wait(100);
            }
        }

        UnionAdSlot splashSlot = new UnionAdSlot();
        splashSlot.setSlotId("splash-slot");
        List<AdSetting.Data.As.Wf.So> splashEntries = new ArrayList<>(Arrays.asList(
                new AdSetting.Data.As.Wf.So("gdt", "gdt-splash", 1, 0, "7.0")));
        // Built and started in one expression, with 3000 as its last constructor argument; nothing
        // waits on it except the idle below.
        new SplashWaterfall(splashSlot, splashEntries, new UnionSplashAd.UnionSplashAdListener() {
            @Override
            public void onError(int code, String message) {
                System.out.println("splash error " + code + " " + message);
            }

            @Override
            public void onLoad(UnionSplashAd ad) {
                System.out.println("splash ad: " + describe(ad.getAdInfo()));
            }
        }, 3000).onNext("");
        // Runs whatever the splash load queued on the main looper, so its answer is printed before
        // the reward request begins.
        shadowOf(Looper.getMainLooper()).idle();

        UnionAdSlot rewardSlot = new UnionAdSlot();
        rewardSlot.setSlotId("reward-slot");
        // adListener must be set, because Delivery calls it on an error without a null check; a
        // missing loadListener is only skipped.
        RewardVideoCallbacks callbacks = new RewardVideoCallbacks();
        callbacks.adListener = new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                System.out.println("reward error " + code + " " + message);
            }
        };
        callbacks.loadListener = new UnionRewardVideoAd.UnionRewardVideoAdLoadListener() {
            @Override
            public void onLoad(UnionRewardVideoAd ad) {
                System.out.println("reward ad: " + describe(ad.getAdInfo()));
            }
        };
        // gdt just failed for this slot, so its backup entry is skipped and ks is loaded.
        new RewardVideoWaterfall(rewardSlot, callbacks, "tt").onNext("gdt");
        // Flushes the main looper so the reward answer prints before run reads the tracker.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds an AdInfo by hand for a directly wrapped draw ad; videoMillis is in milliseconds, so
     * 15000 means 15 seconds.
     */
    private static AdInfo info(String source, String unitId, String title, double videoMillis) {
        AdInfo info = new AdInfo();
        info.source = source;
        info.unitId = unitId;
        info.title = title;
        // The ad id is the unit id plus "-1", e.g. "tt-draw" gives "tt-draw-1"; cpm and wfSort are
        // the same fixed values for every ad.
        info.adId = unitId + "-1";
        info.cpm = "3.5";
        info.wfSort = "1";
        info.videoDuration = videoMillis;
        info.packageName = "com.example.sale";
        return info;
    }

    /**
     * Example: info("tt", "tt-draw", "Spring sale", 15000) reads "Spring sale (tt, unit tt-draw,
     * cpm 3.5, wf 1)"; null fields print as "null".
     */
    private static String describe(AdInfo info) {
        return info.title + " (" + info.source + ", unit " + info.unitId + ", cpm " + info.cpm + ", wf " + info.wfSort + ")";
    }
}
