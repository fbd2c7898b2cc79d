/*
 * Wraps one loaded draw-video ad from one of several sources (tt feed, tt express, ks, adx or gdt)
 * behind the UnionDrawVideoAd interface. Each constructor stores a single source object with its
 * AdInfo and slot, and each getter branches on adSource and on which source field is non-null.
 * setInteractionListener must run first: it builds or binds the view, routes the source SDK
 * callbacks to the caller's listeners and AdEventReporter, and caches drawView. render afterwards
 * only starts adx playback or replays the tt feed detail animation. release and destroy free SDK
 * objects, listeners and a countdown timer shared by every instance.
 */
package com.lannevel.union.sdk.banner;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.download.AdDownloadRecorder;
import com.lannevel.union.sdk.preload.AdPreloadManager;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.GDTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.KSDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.TTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public final class DrawVideoAdImpl implements UnionDrawVideoAd {

    /**
     * Log tag for every BLogger line here, including one line per countdown tick.
     */
    private static final String TAG = "UAD_LOG";

    /**
     * Set by each constructor to tt, ks, adx or gdt; both tt constructors use tt, so branches tell
     * the feed and express forms apart by which of ttDrawFeedAd or ttExpressAd is non-null.
     */
    private String adSource;

    /**
     * Passed to every AdEventReporter call and read by the getters; callbacks read this field at
     * event time, so a later setAdInfo changes what they report.
     */
    AdInfo adInfo;

    /**
     * Layout mode. Only the tt feed constructor (from the slot) and the ks and gdt constructors
     * set it; the tt express and adx forms keep 0. Scenes 1 to 3 pick the compact tt layout, 1
     * adds the countdown label, 3 starts with the info bar hidden, and gdt scene 0 shows the
     * detail card.
     */
    int scene;

    /**
     * Told about title clicks and about the cancel or download choice in the confirmation dialog
     * for app ads; may be null, so every call is guarded.
     */
    UnionDrawVideoAd.CustomItemClickListener customItemClickListener;

    /**
     * Handed to AdPreloadManager.preloadDrawAdWf on each show event; the tt feed constructor also
     * reads its scene.
     */
    UnionAdSlot adSlot;
    /**
     * Each constructor sets exactly one of these five source objects; release destroys or nulls
     * some of them, after which the matching getter branches fall through to their defaults.
     */
    private TTDrawFeedAd ttDrawFeedAd;
    private TTNativeExpressAd ttExpressAd;
    private KsDrawAd ksDrawAd;
    private LiquidDrawVideoAd adxDrawAd;
    private NativeUnifiedADData gdtAd;

    /**
     * interactionListener is set once by setInteractionListener and also gates it, so a second
     * call returns early; videoListener can be replaced at any time because every callback reads
     * the field.
     */
    UnionDrawVideoAd.InteractionListener interactionListener;
    UnionDrawVideoAd.VideoListener videoListener;

    /**
     * Wall-clock time of the latest video start; each pause reports now minus this value as play
     * duration and then zeroes it.
     */
    long playStartMillis = 0;

    /**
     * Construction time, the base for getCacheTime and isValid.
     */
    private long createMillis = 0;


    /**
     * Holder for the full tt feed layout, created only when scene is not 1, 2 or 3; render
     * dereferences it, so for that form render needs setInteractionListener to have run.
     */
    DrawVideoAdViewHolder drawViewHolder;
    KSDrawVideoAdViewHolder ksViewHolder;
    /**
     * Holder for the compact tt layout of scenes 1 to 3; the scene-1 countdown writes its time
     * label.
     */
    TTDrawVideoAdViewHolder ttViewHolder;
    /**
     * Created by createGdtView and read by the gdt callbacks and countdown; release sets it to
     * null.
     */
    private GDTDrawVideoAdViewHolder gdtViewHolder;
    /**
     * View cached by setInteractionListener for the tt feed and gdt forms and returned by
     * getDrawView.
     */
    private View drawView;
    /**
     * The tt feed detail animation; render cancels it before starting a new run and release
     * cancels it, so only one run is held at a time.
     */
    private Animator detailAnimator;
    /**
     * Static, so a single countdown is shared by every instance: starting a timer in any ad
     * cancels the one already running, and release in any ad cancels it as well.
     */
    static CountDownTimer videoCountDown;

    /**
     * Milliseconds left on the scene-1 countdown, lowered by a flat 1000 per tick and used to
     * start a fresh timer after a resume; e.g. 15000 after five ticks is 10000, so the resumed
     * timer counts from about 10 s. It stays 0 unless a scene-1 start with a positive duration set
     * it.
     */
    long remainingMillis;

    /**
     * The only constructor that reads scene from the slot; it throws if unionAdSlot is null, since
     * getScene is called on it.
     */
    public DrawVideoAdImpl(TTDrawFeedAd ttDrawFeedAd, AdInfo adInfo, UnionAdSlot unionAdSlot) {
        this.ttDrawFeedAd = ttDrawFeedAd;
        this.adInfo = adInfo;
        this.createMillis = System.currentTimeMillis();
        this.adSlot = unionAdSlot;
        this.adSource = "tt";
        this.scene = unionAdSlot.getScene();
    }

    /**
     * scene stays 0 here, and render has no branch for this form; the express SDK draws the view
     * when setInteractionListener calls ttExpressAd.render.
     */
    public DrawVideoAdImpl(TTNativeExpressAd ttExpressAd, AdInfo adInfo, UnionAdSlot adSlot) {
        this.ttExpressAd = ttExpressAd;
        this.adInfo = adInfo;
        this.createMillis = System.currentTimeMillis();
        this.adSlot = adSlot;
        this.adSource = "tt";
    }

    /**
     * Takes scene directly; scene 1 turns on the countdown in the ks video callbacks.
     */
    public DrawVideoAdImpl(KsDrawAd ksDrawAd, AdInfo adInfo, int scene, UnionAdSlot unionAdSlot) {
        this.ksDrawAd = ksDrawAd;
        this.adInfo = adInfo;
        this.scene = scene;
        this.createMillis = System.currentTimeMillis();
        this.adSlot = unionAdSlot;
        this.adSource = "ks";
    }

    /**
     * scene stays 0; id, title, duration and view come from the adx object instead of adInfo.
     */
    public DrawVideoAdImpl(LiquidDrawVideoAd drawVideoAd, AdInfo adInfo, UnionAdSlot unionAdSlot) {
        this.adxDrawAd = drawVideoAd;
        this.adInfo = adInfo;
        this.createMillis = System.currentTimeMillis();
        this.adSlot = unionAdSlot;
        this.adSource = "adx";
    }

    /**
     * Sets scene, which createGdtView uses to choose the layout variant and whether the countdown
     * runs.
     */
    public DrawVideoAdImpl(NativeUnifiedADData gdtData, AdInfo adInfo, int scene, UnionAdSlot unionAdSlot) {
        this.adSource = "gdt";
        this.gdtAd = gdtData;
        this.adInfo = adInfo;
        this.scene = scene;
        this.adSlot = unionAdSlot;
        this.createMillis = System.currentTimeMillis();
    }

    /**
     * Converts dp to pixels with the screen density, adding 0.5 before the int cast to round to
     * nearest: 5 dp at density 1.5 is 7.5 + 0.5 = 8.0, giving 8.
     */
    private static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Inflates the gdt layout, fills it per scene, registers click views with the gdt SDK,
     * attaches the media listener for pattern type 2 and the exposure/status listener, then
     * returns the view; null data gives null. Layout filling and binding share one try, so a
     * failure there still returns a partly filled view with the listeners attached.
     */
    private View createGdtView(NativeUnifiedADData gdtData) {
        if (gdtData == null) {
            return null;
        }
        final Context context = AdUnionTool.getAdTool().getContext();
        View gdtAdView = LayoutInflater.from(context).inflate(R.layout.listitem_gdt_ad_draw_video, null);
        gdtViewHolder = new GDTDrawVideoAdViewHolder(gdtAdView);
        try {
            // Scene 3 starts with the info bar hidden; the exposure listener below slides it in
            // later.
            if (scene == 3) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
            }
            // Scene 1 shows the info bar with the reward description, and the time label only when
            // adInfo has a positive videoDuration, since that value seeds the countdown; every
            // other scene hides the time label and shows the ad title instead.
            if (scene == 1) {
                gdtViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                if (adInfo != null && adInfo.videoDuration > 0) {
                    gdtViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                } else {
                    gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                }
                gdtViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
            } else {
                gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                gdtViewHolder.tv_ad_desc.setText(gdtData.getTitle());
            }

            // Both lists are handed to bindAdToView at the end of the try, which registers them
            // with the gdt SDK.
            List<View> clickableViews = new ArrayList<>();
            List<View> creativeViews = new ArrayList<>();
            // Scene 0 uses the detail card instead of the info bar: the app name comes from
            // getAppMiitInfo and falls back to adInfo.appName when that is missing or empty, the
            // icon is a creative view and the action text is the click target.
            if (scene == 0) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
                gdtViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                String appName = "";
                if (gdtData.getAppMiitInfo() != null) {
                    appName = gdtData.getAppMiitInfo().getAppName();
                }
                if (TextUtils.isEmpty(appName) && adInfo != null) {
                    appName = adInfo.appName;
                }
                gdtViewHolder.tv_app_name.setText(appName);
                gdtViewHolder.tv_app_desc.setText(gdtData.getTitle());
                gdtViewHolder.tv_video_ad_action.setText(gdtData.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                creativeViews.add(gdtViewHolder.iv_app_icon);
                clickableViews.add(gdtViewHolder.tv_video_ad_action);
                Glide.with(context).load(gdtData.getIconUrl()).into(gdtViewHolder.iv_app_icon);
                // The close button only hides the card; the ad itself and its bindings are left as
                // they are.
                gdtViewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gdtViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                    }
                });
            } else {
                gdtViewHolder.ad_title.setText(gdtData.getTitle());
                gdtViewHolder.ad_action.setText(gdtData.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);

                // Writes the icon URL into the shared adInfo, which is also passed to the download
                // confirmation dialog below.
                adInfo.iconUrl = gdtData.getIconUrl();


                // Non-app ads register the title strip as a creative view; app ads instead open a
                // confirmation dialog from the title, and only a confirmed download reaches the
                // SDK, by clicking layoutAction in code.
                if (!gdtData.isAppAd()) {
                    creativeViews.add(gdtViewHolder.layoutTitle);
                } else {
                    gdtViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                @Override
                                public void onCancel() {
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onCancel();
                                    }
                                }

                                @Override
                                public void onDownload() {
                                    // layoutAction is a registered clickable view, so performClick
                                    // sends the confirmed download through the same SDK path as a
                                    // direct tap on the action strip.
                                    gdtViewHolder.layoutAction.performClick();
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onDownload();
                                    }
                                }
                            }, adInfo);
                            // onTitleClick receives the raw getAdPatternType value here, while the
                            // tt path passes its interaction type.
                            if (customItemClickListener != null) {
                                customItemClickListener.onTitleClick(gdtData.getAdPatternType());
                            }
                            // The dialog is shown only while a current activity exists and is
                            // neither destroyed nor finishing, since a dialog cannot be attached
                            // to a window that is going away.
                            if (UnionActivityUtils.getInstance().getCurrentActivity() != null && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed()) {
                                if (!UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                    dialog.show();
                                }
                            }
                        }
                    });
                }
                // layoutAction is clickable in every non-zero scene, for app and non-app ads
                // alike.
                clickableViews.add(gdtViewHolder.layoutAction);
            }
            // Layout params are passed as null; any exception here or earlier in the try is
            // swallowed, and the code below still runs.
            gdtData.bindAdToView(context, gdtViewHolder.layout_container_ad,
                    null, clickableViews, creativeViews);
        } catch (Exception e) {
            // binding failures are ignored, the view is still returned
        }
        // Only pattern type 2 gets a media view, set to autoplay policy 1 with sound in the feed,
        // muted on the detail page and no progress bar; other pattern types never reach
        // videoListener from this source.
        if (gdtData.getAdPatternType() == 2) {
            VideoOption.Builder videoBuilder = new VideoOption.Builder();
            videoBuilder.setAutoPlayPolicy(1);
            videoBuilder.setAutoPlayMuted(false);
            videoBuilder.setDetailPageMuted(true);
            videoBuilder.setNeedProgressBar(false);

            gdtData.bindMediaView(gdtViewHolder.video_layout, videoBuilder.build(), new NativeADMediaListener() {
                @Override
                public void onVideoInit() {

                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoReady() {

                }

                @Override
                public void onVideoLoaded(int videoDuration) {
                    // The duration argument is unused; the countdown takes its length from
                    // adInfo.videoDuration instead.
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoStart() {
                    // Records the start time for the next pause report, then in scene 1 with a
                    // positive duration restarts the shared countdown from the full adInfo
                    // duration.
                    playStartMillis = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                    if (scene == 1 && adInfo != null && adInfo.videoDuration > 0) {
                        // Cancels whichever timer is running, possibly another ad's, because the
                        // field is static.
                        if (videoCountDown != null) {
                            videoCountDown.cancel();
                            videoCountDown = null;
                        }
                        remainingMillis = (long) adInfo.videoDuration;
                        BLogger.d(TAG, "onVideoStart");
                        // Ticks every 1000 ms and shows whole seconds by integer division, so 9600
                        // ms left prints 9s; remainingMillis drops by a flat 1000 each tick,
                        // independent of the timer's own value.
                        videoCountDown = new CountDownTimer(remainingMillis, 1000) {
                            public void onTick(long millisUntilFinished) {
                                // The try keeps a failing label update, such as on a null holder,
                                // from breaking the tick; the tick still logs.
                                try {
                                    remainingMillis -= 1000;
                                    if (millisUntilFinished < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                    }
                                } catch (Exception e) {
                                }
                                BLogger.d(TAG, "downTime=" + millisUntilFinished);
                            }

                            public void onFinish() {

                            }
                        };
                        videoCountDown.start();
                    }
                }

                @Override
                public void onVideoPause() {
                    // Reports time since the last start, then zeroes the start time; the timer is
                    // cancelled but the reference kept, and remainingMillis holds the count for
                    // the resume.
                    AdEventReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartMillis);
                    playStartMillis = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    BLogger.d(TAG, "onVideoPause");
                    if (videoCountDown != null) {
                        videoCountDown.cancel();
                    }
                }

                @Override
                public void onVideoResume() {
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    BLogger.d(TAG, "onVideoResume");
                    // A new timer is built from remainingMillis because a cancelled CountDownTimer
                    // cannot continue; with 0 or less left no timer starts. remainingMillis is
                    // only positive after a scene-1 start, so this stays idle in other scenes.
                    if (videoCountDown != null) {
                        videoCountDown.cancel();
                        videoCountDown = null;
                    }
                    if (remainingMillis > 0) {
                        videoCountDown = new CountDownTimer(remainingMillis, 1000) {
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingMillis -= 1000;
                                    if (millisUntilFinished < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                    }
                                } catch (Exception e) {
                                }
                                BLogger.d(TAG, "downTime=" + millisUntilFinished);
                            }

                            public void onFinish() {

                            }
                        };
                        videoCountDown.start();
                    }
                }

                @Override
                public void onVideoStop() {

                }

                @Override
                public void onVideoCompleted() {

                    // Reports completion before notifying videoListener.
                    AdEventReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                    // Forces 0s on the label because the timer's onFinish does nothing and its
                    // last tick can leave a non-zero value shown.
                    if (gdtViewHolder.ad_video_time != null) {
                        gdtViewHolder.ad_video_time.setText("0s");
                    }
                }

                @Override
                public void onVideoError(AdError error) {

                    if (videoListener != null) {
                        // The gdt error code is passed as both arguments; the message reaches only
                        // the error report.
                        videoListener.onVideoError(error.getErrorCode(), error.getErrorCode());
                    }

                    // Reported under the fixed code with code:message as detail, e.g. code 12 with
                    // message timeout gives 12:timeout; this reads adInfo.unitId directly.
                    AdEventReporter.reportError(adInfo.unitId, "gdt", 60009, error.getErrorCode() + ":" + error.getErrorMsg());
                }

                @Override
                public void onVideoClicked() {

                }
            });
        }
        // Registered for every pattern type, and also when binding in the try above failed.
        gdtData.setNativeAdEventListener(new NativeADEventListener() {

            @Override
            public void onADExposed() {
                // Exposure is the one event that drives the show and impression reports and the
                // preload call for adSlot.
                if (interactionListener != null) {
                    interactionListener.onAdShow(null, 0);
                }
                AdEventReporter.reportShow(adInfo);
                AdEventReporter.reportImpression(adInfo);
                AdPreloadManager.getInstance().preloadDrawAdWf(adSlot);
                final RelativeLayout revealLayout = gdtViewHolder != null ? gdtViewHolder.adInfoContainer : null;
                if (revealLayout != null) {
                    try {
                        // in scene 3 the hidden info bar slides up from the bottom after a delay
                        if (scene == 3) {
                            // After 3000 ms the animation is built, after another 500 ms the bar
                            // becomes visible and slides up over 400 ms from one full own height
                            // below, so it settles about 3.9 s after exposure; any exception is
                            // ignored.
                            revealLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (revealLayout != null) {
                                        final TranslateAnimation upShown = new TranslateAnimation(
                                                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                                                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                                                TranslateAnimation.RELATIVE_TO_SELF, 1f,
                                                TranslateAnimation.RELATIVE_TO_SELF, 0f);
                                        upShown.setDuration(400);
                                        revealLayout.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                revealLayout.setVisibility(View.VISIBLE);
                                                revealLayout.startAnimation(upShown);
                                            }
                                        }, 500);
                                    }
                                }
                            }, 3000);
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onADClicked() {
                // Clicks pass a null view and type 0 to the caller, then report the click.
                if (interactionListener != null) {
                    interactionListener.onAdClick(null, 0);
                }
                AdEventReporter.reportClick(adInfo);
            }

            @Override
            public void onADError(AdError error) {
                // gdt ad errors are surfaced as render failures with a null view, message first
                // and code second.
                if (interactionListener != null) {
                    interactionListener.onRenderFail(null, error.getErrorMsg(), error.getErrorCode());
                }
            }

            @Override
            public void onADStatusChanged() {
                // Rewrites the action labels whenever the gdt SDK signals a status change; non-app
                // ads always get the landing label, and the try absorbs any failing update.
                try {
                    if (!gdtData.isAppAd()) {
                        gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                    } else {
                        // Status 1 shows the open label; 4 shows a literal prefix plus
                        // getProgress, so progress 42 shows the prefix followed by 42%; 8 and 16
                        // show fixed literal texts; 0 and 32 use the download label; any other
                        // value uses the landing label.
                        switch (gdtData.getAppStatus()) {
                            case 1:
                                gdtViewHolder.ad_action.setText(R.string.draw_ad_action_open);
                                gdtViewHolder.tv_video_ad_action.setText(R.string.draw_ad_action_open);
                                break;
                            case 4:
                                gdtViewHolder.ad_action.setText("下载" + gdtData.getProgress() + "%");
                                gdtViewHolder.tv_video_ad_action.setText("下载" + gdtData.getProgress() + "%");
                                break;
                            case 8:
                                gdtViewHolder.ad_action.setText("安装");
                                gdtViewHolder.tv_video_ad_action.setText("安装");
                                break;
                            case 16:
                                gdtViewHolder.ad_action.setText("下载失败，重新下载");
                                gdtViewHolder.tv_video_ad_action.setText("下载失败，重新下载");
                                break;
                            case 0:
                            case 32:
                                gdtViewHolder.ad_action.setText(R.string.feed_ad_action_download);
                                gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                                break;
                            default:
                                gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                                gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_landing);
                                break;
                        }
                    }
                } catch (Exception ee) {
                }
            }
        });
        return gdtAdView;
    }

    /**
     * Destroys only the gdt and tt feed objects; adx and tt express are destroyed by release
     * instead. After release the tt feed reference is null, so this no longer reaches it.
     */
    @Override
    public void destroy() {
        if (gdtAd != null) {
            gdtAd.destroy();
        }
        if (ttDrawFeedAd != null) {
            ttDrawFeedAd.destroy();
        }
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    /**
     * Age since construction in whole seconds as a string; 65400 ms gives 65.
     */
    @Override
    public String getCacheTime() {
        long cacheMillis = System.currentTimeMillis() - createMillis;
        return cacheMillis / 1000 + "";
    }

    /**
     * Returns adInfo.cpm as stored, or the string 0 when there is no adInfo.
     */
    @Override
    public String getCpm() {
        if (adInfo != null) {
            return adInfo.cpm;
        }
        return "0";
    }

    /**
     * Returns the view for whichever source object is still set: the adx and tt express SDK views,
     * a ks view requested anew for the current activity on every call, or drawView for tt feed and
     * gdt, which is null before setInteractionListener and after release.
     */
    @Override
    public View getDrawView() {
        if ("adx".equalsIgnoreCase(adSource) && adxDrawAd != null) {
            return adxDrawAd.getView();
        } else if ("tt".equalsIgnoreCase(adSource) && ttDrawFeedAd != null) {
            return drawView;
        } else if ("tt".equalsIgnoreCase(adSource) && ttExpressAd != null) {
            return ttExpressAd.getExpressAdView();
        } else if ("ks".equalsIgnoreCase(adSource) && ksDrawAd != null) {
            return ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
        } else if ("gdt".equalsIgnoreCase(adSource) && gdtAd != null) {
            return drawView;
        }
        return null;
    }

    /**
     * adx asks its own object; both tt forms, ks and gdt read adInfo.adId; a null adInfo or
     * cleared source gives an empty string.
     */
    @Override
    public String getId() {
        if ("adx".equalsIgnoreCase(adSource) && adxDrawAd != null) {
            return adxDrawAd.getId();
        } else if ("tt".equalsIgnoreCase(adSource) && adInfo != null) {
            return adInfo.adId;
        } else if ("ks".equalsIgnoreCase(adSource) && adInfo != null) {
            return adInfo.adId;
        } else if ("gdt".equalsIgnoreCase(adSource) && adInfo != null) {
            return adInfo.adId;
        }
        return "";
    }

    /**
     * -1 marks a missing adInfo.
     */
    @Override
    public int getProType() {
        if (adInfo == null) {
            return -1;
        } else {
            return adInfo.proType;
        }
    }

    /**
     * The source name fixed at construction, which can differ from source(), taken from adInfo.
     */
    @Override
    public String getSource() {
        return adSource;
    }

    /**
     * Same branching as getId: adx title from its object, the others from adInfo.title, otherwise
     * an empty string.
     */
    @Override
    public String getTitle() {
        if ("adx".equalsIgnoreCase(adSource) && adxDrawAd != null) {
            return adxDrawAd.getTitle();
        } else if ("tt".equalsIgnoreCase(adSource) && adInfo != null) {
            return adInfo.title;
        } else if ("ks".equalsIgnoreCase(adSource) && adInfo != null) {
            return adInfo.title;
        } else if ("gdt".equalsIgnoreCase(adSource) && adInfo != null) {
            return adInfo.title;
        }
        return "";
    }

    /**
     * adInfo.videoDuration is in milliseconds (the countdown runs on it), so it is divided by
     * 1000.0 to give seconds, e.g. 15000 gives 15.0; adx returns its own duration as is.
     */
    @Override
    public double getVideoDuration() {
        if ("adx".equalsIgnoreCase(adSource) && adxDrawAd != null) {
            return adxDrawAd.getDuration();
        } else if ("tt".equalsIgnoreCase(adSource) && adInfo != null) {
            return adInfo.videoDuration / 1000.0;
        } else if ("ks".equalsIgnoreCase(adSource) && adInfo != null) {
            return adInfo.videoDuration / 1000.0;
        } else if ("gdt".equalsIgnoreCase(adSource) && adInfo != null) {
            return adInfo.videoDuration / 1000.0;
        }
        return 0;
    }

    /**
     * Empty string when there is no adInfo.
     */
    @Override
    public String getWfSort() {
        if (adInfo == null) {
            return "";
        } else {
            return adInfo.wfSort;
        }
    }

    /**
     * Valid while the age is below adInfo.validMillis, or below 1,200,000 ms (20 minutes) when
     * validMillis is missing or not positive; e.g. validMillis 600000 makes the ad invalid ten
     * minutes after construction.
     */
    @Override
    public boolean isValid() {
        long timeout = 1200 * 1000;
        if (adInfo != null && adInfo.validMillis > 0) {
            timeout = adInfo.validMillis;
        }
        long cacheMillis = System.currentTimeMillis() - createMillis;
        return cacheMillis < timeout;
    }

    /**
     * Destroys the adx and tt express objects, only clears the tt feed and ks references, cancels
     * the animator and the shared countdown, and drops holders, the cached view and all three
     * listeners. gdtAd stays set, so a later destroy still reaches it.
     */
    @Override
    public void release() {

        if (adxDrawAd != null) {
            adxDrawAd.destroy();
            adxDrawAd = null;
        }
        if (ttDrawFeedAd != null) {
            ttDrawFeedAd = null;
        }
        if (ttExpressAd != null) {
            ttExpressAd.destroy();
        }
        if (ksDrawAd != null) {
            ksDrawAd = null;
        }
        if (detailAnimator != null) {
            detailAnimator.cancel();
            detailAnimator = null;
        }
        if (videoCountDown != null) {
            videoCountDown.cancel();
            videoCountDown = null;
        }
        drawViewHolder = null;
        gdtViewHolder = null;
        drawView = null;
        interactionListener = null;
        videoListener = null;
        customItemClickListener = null;
    }

    /**
     * Acts only for adx and the tt feed form. adx playback is posted to the main looper, so
     * startVideo runs there whichever thread calls render. The tt feed form does nothing in scenes
     * 1 to 3 and otherwise replays the detail animation on drawViewHolder.
     */
    @Override
    public void render() {
        if ("adx".equalsIgnoreCase(adSource) && adxDrawAd != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // 在主线程中执行的代码
                    adxDrawAd.startVideo();
                }
            });

        } else if ("tt".equalsIgnoreCase(adSource) && ttDrawFeedAd != null) {
            if (scene == 1 || scene == 2 || scene == 3) {
                return;
            }
            // Cancels a previous run before the view state is reset.
            if (detailAnimator != null) {
                detailAnimator.cancel();
                detailAnimator = null;
            }
            // Resets the detail UI to one start state: action button hidden and unselected, card
            // hidden and parked 1000 px to the left, strip back at 0, old view animations cleared.
            drawViewHolder.btn_video_ad_action.setVisibility(View.GONE);
            drawViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
            drawViewHolder.rl_ad_detail_card.setTranslationX(-1000);
            drawViewHolder.rl_ad_detail_card.clearAnimation();
            drawViewHolder.ll_ad_detail.setTranslationX(0);
            drawViewHolder.ll_ad_detail.clearAnimation();
            drawViewHolder.btn_video_ad_action.setSelected(false);
            // Captured so the delayed runnables still reach this run's holder even if
            // drawViewHolder is later replaced or cleared by release.
            final DrawVideoAdViewHolder holder = drawViewHolder;
            detailAnimator = AnimatorInflater.loadAnimator(AdTool.getAdTool().getContext(), R.animator.draw_video_detail_anim);
            detailAnimator.setTarget(drawViewHolder.ll_ad_detail);
            detailAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // new Handler() binds to the calling thread's looper, so this needs a looper
                    // thread; the button appears 3000 ms after the animation starts and becomes
                    // selected at 5000 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.btn_video_ad_action.setVisibility(View.VISIBLE);
                        }
                    }, 3000);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.btn_video_ad_action.setSelected(true);
                        }
                    }, 5000);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // When the strip animation ends, the card is shown and slides from -1000 to 0
                    // over 300 ms; this reads the drawViewHolder field rather than the captured
                    // holder.
                    drawViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                    drawViewHolder.rl_ad_detail_card.animate().translationX(0).setDuration(300).start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            detailAnimator.start();
        }
    }

    @Override
    public void resume() {
        if (gdtAd != null) {
            gdtAd.resume();
        }
    }

    @Override
    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public void setCustomItemClickListener(UnionDrawVideoAd.CustomItemClickListener customItemClickListener) {
        this.customItemClickListener = customItemClickListener;
    }

    /**
     * Builds or binds the ad for its source and routes the source SDK callbacks to the caller's
     * listeners and AdEventReporter. Only the first call takes effect; later calls return at once,
     * even with another listener. Render success arrives synchronously for tt feed, gdt and ks,
     * from the express SDK for tt express, and from the adx object's callback for adx.
     */
    @Override
    public void setInteractionListener(final UnionDrawVideoAd.InteractionListener listener) {
        if (interactionListener != null) {
            return;
        }
        this.interactionListener = listener;
        if ("adx".equalsIgnoreCase(adSource) && adxDrawAd != null) {
            // From adx only render success is forwarded; fail, show and click arrive here and are
            // dropped, and this path sends nothing to AdEventReporter.
            adxDrawAd.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    listener.onRenderSuccess(view, width, height);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {

                }

                @Override
                public void onAdShow(View view, int type) {

                }

                @Override
                public void onAdClicked(View view, int type) {

                }
            });
            adxDrawAd.render();
        } else if ("tt".equalsIgnoreCase(adSource) && ttDrawFeedAd != null) {
            // Final copy for the title-click listener, which reports its interaction type.
            final TTDrawFeedAd drawFeedAd = ttDrawFeedAd;
            View drawAdView = null;
            // Scenes 1 to 3 use the compact layout; any other scene uses the full layout with the
            // detail card.
            if (scene == 1 || scene == 2 || scene == 3) {
                if (ttDrawFeedAd != null) {
                    Context context = AdUnionTool.getAdTool().getContext();
                    ttDrawFeedAd.setCanInterruptVideoPlay(true);
                    drawAdView = LayoutInflater.from(context).inflate(R.layout.listitem_tt_ad_draw_video, null);
                    ttViewHolder = new TTDrawVideoAdViewHolder(drawAdView);
                    // Scene 3 starts with the info bar hidden; onAdShow slides it in later.
                    if (scene == 3) {
                        ttViewHolder.adInfoContainer.setVisibility(View.GONE);
                    } else {
                        ttViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                    }
                    ttViewHolder.video_layout.setVisibility(View.VISIBLE);
                    // getAdView is the SDK's video view; it is added to video_layout only at the
                    // end, after every listener is registered.
                    View adView = ttDrawFeedAd.getAdView();
                    ttDrawFeedAd.setCanInterruptVideoPlay(true);
                    if (ttDrawFeedAd.getVideoCoverImage() != null && ttDrawFeedAd.getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(context).load(ttDrawFeedAd.getVideoCoverImage().getImageUrl()).into(ttViewHolder.img_thumb);
                    }
                    ttViewHolder.ad_title.setText(ttDrawFeedAd.getTitle());
                    // Interaction type 4 selects the download label and, further down, a
                    // confirmation dialog on the title and a download listener.
                    ttViewHolder.ad_action.setText(ttDrawFeedAd.getInteractionType() == 4 ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                    // Same rule as the gdt layout: scene 1 shows the reward description and a time
                    // label only with a positive adInfo.videoDuration.
                    if (scene == 1) {
                        if (adInfo != null && adInfo.videoDuration > 0) {
                            ttViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                        } else {
                            ttViewHolder.ad_video_time.setVisibility(View.GONE);
                        }
                        ttViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
                    } else {
                        ttViewHolder.ad_video_time.setVisibility(View.GONE);
                        ttViewHolder.tv_ad_desc.setText(ttDrawFeedAd.getTitle());
                    }

                    List<View> clickableViews = new ArrayList<>();
                    List<View> creativeViews = new ArrayList<>();
                    // The container and the action strip are always clickable; the title strip
                    // joins them only for non-type-4 ads, since type 4 routes the title through
                    // the dialog. creativeViews stays empty in this layout.
                    clickableViews.add(ttViewHolder.layout_container_ad);
                    if (ttDrawFeedAd.getInteractionType() != 4) {
                        clickableViews.add(ttViewHolder.layoutTitle);
                    } else {
                        ttViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BLogger.d(TAG, "gdtAdViewHolder.layoutTitle click");
                                Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                    @Override
                                    public void onCancel() {
                                        if (customItemClickListener != null) {
                                            customItemClickListener.onCancel();
                                        }
                                    }

                                    @Override
                                    public void onDownload() {
                                        // Clicks the registered action strip in code so the
                                        // confirmed download goes through the SDK.
                                        ttViewHolder.layoutAction.performClick();
                                        if (customItemClickListener != null) {
                                            customItemClickListener.onDownload();
                                        }
                                    }
                                }, adInfo);
                                if (customItemClickListener != null) {
                                    // Passes the captured interaction type, which is 4 whenever
                                    // this listener was attached.
                                    customItemClickListener.onTitleClick(drawFeedAd.getInteractionType());
                                }
                                if (UnionActivityUtils.getInstance().getCurrentActivity() != null && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed()) {
                                    if (!UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                        dialog.show();
                                    }
                                }
                            }
                        });
                    }
                    clickableViews.add(ttViewHolder.layoutAction);
                    // Clicks are reported from onAdCreativeClick only; onAdClicked does nothing.
                    ttDrawFeedAd.registerViewForInteraction(ttViewHolder.layout_container_ad, clickableViews, creativeViews,
                            new TTNativeAd.AdInteractionListener() {
                                @Override
                                public void onAdClicked(View view, TTNativeAd ad) {

                                }

                                @Override
                                public void onAdCreativeClick(View view, TTNativeAd ad) {
                                    AdEventReporter.reportClick(adInfo);
                                    if (interactionListener != null) {
                                        interactionListener.onAdClick(view, 0);
                                    }
                                }

                                @Override
                                public void onAdShow(TTNativeAd ad) {
                                    // Show handling matches the gdt exposure: caller notified,
                                    // show and impression reported, preload requested for adSlot.
                                    if (interactionListener != null) {
                                        interactionListener.onAdShow(null, 0);
                                    }
                                    AdEventReporter.reportShow(adInfo);
                                    AdEventReporter.reportImpression(adInfo);
                                    AdPreloadManager.getInstance().preloadDrawAdWf(adSlot);
                                    // Same scene-3 reveal timing as gdt: built at 3000 ms, visible
                                    // at 3500 ms, slid into place by about 3900 ms.
                                    final RelativeLayout revealLayout = ttViewHolder != null ? ttViewHolder.adInfoContainer : null;
                                    if (revealLayout != null) {
                                        try {
                                            if (scene == 3) {
                                                revealLayout.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (revealLayout != null) {
                                                            final TranslateAnimation upShown = new TranslateAnimation(
                                                                    TranslateAnimation.RELATIVE_TO_SELF, 0f,
                                                                    TranslateAnimation.RELATIVE_TO_SELF, 0f,
                                                                    TranslateAnimation.RELATIVE_TO_SELF, 1f,
                                                                    TranslateAnimation.RELATIVE_TO_SELF, 0f);
                                                            upShown.setDuration(400);
                                                            revealLayout.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    revealLayout.setVisibility(View.VISIBLE);
                                                                    revealLayout.startAnimation(upShown);
                                                                }
                                                            }, 500);
                                                        }
                                                    }
                                                }, 3000);
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            }
                    );
                    // Mirrors the gdt media listener: start time for play-duration reports,
                    // scene-1 countdown on the shared timer, and forwarding to videoListener.
                    ttDrawFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoLoad(TTFeedAd ad) {
                            if (videoListener != null) {
                                videoListener.onVideoLoad();
                            }
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            if (videoListener != null) {
                                videoListener.onVideoError(errorCode, extraCode);
                            }

                            // Error detail is errorCode:extraCode, e.g. 3 and 7 give 3:7, under
                            // the same fixed code as the other sources.
                            AdEventReporter.reportError(adInfo.unitId, "tt", 60009, errorCode + ":" + extraCode);
                        }

                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ad) {
                            playStartMillis = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdStartPlay();
                            }
                            if (scene == 1 && adInfo != null && adInfo.videoDuration > 0) {
                                if (videoCountDown != null) {
                                    videoCountDown.cancel();
                                    videoCountDown = null;
                                }
                                // The countdown always starts from the full adInfo duration, not
                                // from the playback position, so a second start begins from the
                                // top again.
                                remainingMillis = (long) adInfo.videoDuration;
                                videoCountDown = new CountDownTimer(remainingMillis, 1000) {
                                    public void onTick(long millisUntilFinished) {
                                        try {
                                            remainingMillis -= 1000;
                                            if (millisUntilFinished < 0) {
                                                ttViewHolder.ad_video_time.setText("0s");
                                            } else {
                                                ttViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                            }
                                        } catch (Exception e) {
                                        }
                                        BLogger.d(TAG, "downTime=" + millisUntilFinished);
                                    }

                                    public void onFinish() {

                                    }
                                };
                                videoCountDown.start();
                            }
                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ad) {
                            AdEventReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartMillis);
                            playStartMillis = 0;
                            if (videoListener != null) {
                                videoListener.onVideoAdPaused();
                            }
                            // Pause cancels the timer but keeps the reference; remainingMillis
                            // already holds the count for a resume.
                            if (videoCountDown != null) {
                                videoCountDown.cancel();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ad) {
                            if (videoListener != null) {
                                videoListener.onVideoAdContinuePlay();
                            }
                            // remainingMillis is set only by a scene 1 start, so no other ad's
                            // timer is cancelled here outside scene 1.
                            if (remainingMillis > 0) {
                                if (videoCountDown != null) {
                                    videoCountDown.cancel();
                                    videoCountDown = null;
                                }
                                videoCountDown = new CountDownTimer(remainingMillis, 1000) {
                                    public void onTick(long millisUntilFinished) {
                                        try {
                                            remainingMillis -= 1000;
                                            if (millisUntilFinished < 0) {
                                                ttViewHolder.ad_video_time.setText("0s");
                                            } else {
                                                ttViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                            }
                                        } catch (Exception e) {
                                        }
                                        BLogger.d(TAG, "downTime=" + millisUntilFinished);
                                    }

                                    public void onFinish() {

                                    }
                                };
                                videoCountDown.start();
                            }
                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ad) {
                            AdEventReporter.reportVideoComplete(adInfo);
                            if (videoListener != null) {
                                videoListener.onVideoAdComplete();
                            }
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            if (videoListener != null) {
                                videoListener.onProgressUpdate(current, duration);
                            }
                        }
                    });
                    // Attached only for interaction type 4. activeReported and finishedReported
                    // belong to this listener instance, so download start and finish are each
                    // reported at most once per ad even if the SDK calls these methods more than
                    // once.
                    if (ttDrawFeedAd.getInteractionType() == 4) {
                        ttDrawFeedAd.setDownloadListener(new TTAppDownloadListener() {
                            private boolean activeReported;
                            private boolean finishedReported;

                            @Override
                            public void onIdle() {

                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                if (!activeReported) {
                                    AdEventReporter.reportDownloadStart(adInfo);
                                    activeReported = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                if (!finishedReported) {
                                    AdEventReporter.reportDownloadFinish(adInfo);
                                    if (adInfo != null) {
                                        // Records the finished download under adInfo.packageName;
                                        // without adInfo only reportDownloadFinish runs.
                                        AdDownloadRecorder.recordDownloadFinished(adInfo.packageName, adInfo);
                                    }
                                    finishedReported = true;
                                }
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                            }
                        });
                    }
                    // The SDK video view goes in last, replacing anything already in video_layout.
                    ttViewHolder.video_layout.removeAllViews();
                    ttViewHolder.video_layout.addView(adView);
                }
            } else {
                // Full layout: icons, cover, names and description come from the ad, with the SDK
                // ad logo bitmap used for both icons when there is no icon URL.
                if (ttDrawFeedAd != null) {
                    Context context = AdUnionTool.getAdTool().getContext();
                    ttDrawFeedAd.setCanInterruptVideoPlay(true);
                    drawAdView = LayoutInflater.from(context).inflate(R.layout.listitem_ad_draw_video, null);
                    drawViewHolder = new DrawVideoAdViewHolder(drawAdView);
                    drawViewHolder.video_layout.setVisibility(View.VISIBLE);
                    View adView = ttDrawFeedAd.getAdView();
                    ttDrawFeedAd.setCanInterruptVideoPlay(true);
                    if (ttDrawFeedAd.getIcon() != null && ttDrawFeedAd.getIcon().getImageUrl() != null) {
                        Glide.with(context).load(ttDrawFeedAd.getIcon().getImageUrl()).into(drawViewHolder.iv_head_icon);
                        Glide.with(context).load(ttDrawFeedAd.getIcon().getImageUrl()).into(drawViewHolder.iv_app_icon);
                    } else {
                        drawViewHolder.iv_head_icon.setImageBitmap(ttDrawFeedAd.getAdLogo());
                        drawViewHolder.iv_app_icon.setImageBitmap(ttDrawFeedAd.getAdLogo());
                    }
                    if (ttDrawFeedAd.getVideoCoverImage() != null && ttDrawFeedAd.getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(context).load(ttDrawFeedAd.getVideoCoverImage().getImageUrl()).into(drawViewHolder.img_thumb);
                    }
                    drawViewHolder.user_nick_name.setText(ttDrawFeedAd.getTitle());
                    drawViewHolder.tv_app_name.setText(ttDrawFeedAd.getTitle());
                    drawViewHolder.tv_desc.setText(ttDrawFeedAd.getDescription());
                    drawViewHolder.tv_app_desc.setText(ttDrawFeedAd.getDescription());
                    // Appends an inline logo after the description: the span covers indices 1 to 3
                    // of " ad", so the image replaces the two letters while the leading space
                    // keeps it apart from the text; bounds are 28 by 16 dp converted to pixels.
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
                    drawable.setBounds(0, 0, dpToPx(context, 28), dpToPx(context, 16));
                    ImageSpan imageSpan = new ImageSpan(drawable);
                    SpannableString spannableString = new SpannableString(" ad");
                    spannableString.setSpan(imageSpan, 1, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    drawViewHolder.tv_desc.append(spannableString);
                    drawViewHolder.video_layout.removeAllViews();
                    drawViewHolder.video_layout.addView(adView);
                    // Progress bar maximum: getVideoDuration times 1000, truncated to int, so 15.5
                    // gives 15500.
                    final int videoDuration = (int) (ttDrawFeedAd.getVideoDuration() * 1000);
                    drawViewHolder.pb_ad.setMax(videoDuration);
                    // Slides the card 1000 px left over 300 ms; the end listener brings the strip
                    // back only if the card really reached -1000, so an interrupted slide leaves
                    // the strip where it is.
                    drawViewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            drawViewHolder.rl_ad_detail_card.animate().translationX(-1000).setDuration(300).setListener(new Animator.AnimatorListener() {

                                @Override
                                public void onAnimationStart(Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    if (drawViewHolder.rl_ad_detail_card.getTranslationX() == -1000) {
                                        drawViewHolder.ll_ad_detail.animate().translationX(0).setDuration(300).start();
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            }).start();
                        }
                    });
                    drawViewHolder.tv_video_ad_action.setSelected(true);
                    // When the button text equals the view_detail string both labels get " >"
                    // appended; otherwise the SDK text is used unchanged.
                    if (context.getResources().getString(R.string.view_detail).equals(ttDrawFeedAd.getButtonText())) {
                        drawViewHolder.btn_video_ad_action.setText(ttDrawFeedAd.getButtonText() + " >");
                        drawViewHolder.tv_video_ad_action.setText(ttDrawFeedAd.getButtonText() + " >");
                    } else {
                        drawViewHolder.btn_video_ad_action.setText(ttDrawFeedAd.getButtonText());
                        drawViewHolder.tv_video_ad_action.setText(ttDrawFeedAd.getButtonText());
                    }

                    // Container, card button and bottom button are all clickable; creativeViews
                    // stays empty.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(drawViewHolder.layout_container_ad);
                    List<View> creativeViews = new ArrayList<>();
                    clickableViews.add(drawViewHolder.btn_video_ad_action);
                    clickableViews.add(drawViewHolder.tv_video_ad_action);
                    ttDrawFeedAd.registerViewForInteraction(drawViewHolder.layout_container_ad, clickableViews, creativeViews,
                            new TTNativeAd.AdInteractionListener() {
                                @Override
                                public void onAdClicked(View view, TTNativeAd ad) {

                                }

                                @Override
                                public void onAdCreativeClick(View view, TTNativeAd ad) {
                                    AdEventReporter.reportClick(adInfo);
                                    if (interactionListener != null) {
                                        interactionListener.onAdClick(view, 0);
                                    }
                                }

                                // No delayed info-bar reveal here; in this layout the detail
                                // animation is started by render instead.
                                @Override
                                public void onAdShow(TTNativeAd ad) {
                                    if (interactionListener != null) {
                                        interactionListener.onAdShow(null, 0);
                                    }
                                    AdEventReporter.reportShow(adInfo);
                                    AdEventReporter.reportImpression(adInfo);
                                    AdPreloadManager.getInstance().preloadDrawAdWf(adSlot);
                                }
                            }
                    );
                    // This layout has no countdown, so the video listener only forwards events and
                    // tracks play timing.
                    ttDrawFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoLoad(TTFeedAd ad) {
                            if (videoListener != null) {
                                videoListener.onVideoLoad();
                            }
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            if (videoListener != null) {
                                videoListener.onVideoError(errorCode, extraCode);
                            }

                            AdEventReporter.reportError(adInfo.unitId, "tt", 60009, errorCode + ":" + extraCode);
                        }

                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ad) {
                            playStartMillis = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdStartPlay();
                            }
                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ad) {
                            AdEventReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartMillis);
                            playStartMillis = 0;
                            if (videoListener != null) {
                                videoListener.onVideoAdPaused();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ad) {
                            if (videoListener != null) {
                                videoListener.onVideoAdContinuePlay();
                            }
                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ad) {
                            AdEventReporter.reportVideoComplete(adInfo);
                            if (videoListener != null) {
                                videoListener.onVideoAdComplete();
                            }
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            if (videoListener != null) {
                                videoListener.onProgressUpdate(current, duration);
                            }
                        }
                    });
                    if (ttDrawFeedAd.getInteractionType() == 4) {
                        ttDrawFeedAd.setDownloadListener(new TTAppDownloadListener() {
                            private boolean activeReported;
                            private boolean finishedReported;

                            @Override
                            public void onIdle() {

                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                if (!activeReported) {
                                    AdEventReporter.reportDownloadStart(adInfo);
                                    activeReported = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                if (!finishedReported) {
                                    AdEventReporter.reportDownloadFinish(adInfo);
                                    if (adInfo != null) {
                                        AdDownloadRecorder.recordDownloadFinished(adInfo.packageName, adInfo);
                                    }
                                    finishedReported = true;
                                }
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                            }
                        });
                    }
                }
            }
            // Both tt feed branches end here: drawView is cached for getDrawView and success is
            // reported at once with a 0 by 0 size.
            drawView = drawAdView;
            interactionListener.onRenderSuccess(drawAdView, 0, 0);
        } else if ("gdt".equalsIgnoreCase(adSource) && gdtAd != null) {
            // gdt builds its view synchronously and reports success with a 0 by 0 size, even if
            // binding inside createGdtView failed.
            View gdtAdView = createGdtView(gdtAd);
            drawView = gdtAdView;
            interactionListener.onRenderSuccess(gdtAdView, 0, 0);
        } else if ("tt".equalsIgnoreCase(adSource) && ttExpressAd != null) {
            // Express ads render inside the SDK, and success or failure arrives through the
            // listener set here, so all listeners are attached before ttExpressAd.render at the
            // end of this branch.
            ttExpressAd.setCanInterruptVideoPlay(true);
            ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    // Unlike the other sources, the express form passes the real view and type to
                    // the caller.
                    if (interactionListener != null) {
                        interactionListener.onAdClick(view, type);
                    }
                    AdEventReporter.reportClick(adInfo);
                }

                @Override
                public void onAdShow(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(view, type);
                    }
                    AdEventReporter.reportShow(adInfo);
                    AdEventReporter.reportImpression(adInfo);
                    AdPreloadManager.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    if (interactionListener != null) {
                        interactionListener.onRenderFail(view, msg, code);
                    }
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    if (interactionListener != null) {
                        interactionListener.onRenderSuccess(view, width, height);
                    }
                }
            });
            // Same forwarding and play-duration tracking as the feed form, with no countdown;
            // onClickRetry is ignored.
            ttExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                @Override
                public void onVideoLoad() {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    if (videoListener != null) {
                        videoListener.onVideoError(errorCode, extraCode);
                    }

                    AdEventReporter.reportError(adInfo.unitId, "tt", 60009, errorCode + ":" + extraCode);
                }

                @Override
                public void onVideoAdStartPlay() {
                    playStartMillis = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                }

                @Override
                public void onVideoAdPaused() {
                    AdEventReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartMillis);
                    playStartMillis = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                }

                @Override
                public void onVideoAdContinuePlay() {
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                }

                @Override
                public void onClickRetry() {
                }

                @Override
                public void onVideoAdComplete() {
                    AdEventReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                    if (videoListener != null) {
                        videoListener.onProgressUpdate(current, duration);
                    }
                }
            });
            // Same once-only download start and finish reporting as the feed form, attached only
            // for interaction type 4.
            if (ttExpressAd.getInteractionType() == 4) {
                ttExpressAd.setDownloadListener(new TTAppDownloadListener() {
                    private boolean activeReported;
                    private boolean finishedReported;

                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!activeReported) {
                            AdEventReporter.reportDownloadStart(adInfo);
                            activeReported = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        if (!finishedReported) {
                            AdEventReporter.reportDownloadFinish(adInfo);
                            if (adInfo != null) {
                                AdDownloadRecorder.recordDownloadFinished(adInfo.packageName, adInfo);
                            }
                            finishedReported = true;
                        }
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }
                });
            }
            ttExpressAd.render();
        } else if ("ks".equalsIgnoreCase(adSource) && ksDrawAd != null) {

            // ks reports success right away, before its interaction listener is set, with the
            // current activity's screen width in dp and the height from UIUtils.getHeight; the
            // view passed here comes from a separate getDrawView call to the SDK.
            if (null != listener) {
                float width = UIUtils.getScreenWidthDp(UnionActivityUtils.getInstance().getCurrentActivity());
                float height = UIUtils.getHeight(UnionActivityUtils.getInstance().getCurrentActivity());
                listener.onRenderSuccess(ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity()), width, height);
            }

            ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                @Override
                public void onAdShow() {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(null, 0);
                    }
                    // Show and click handling match the other sources, with a null view and type 0
                    // passed to the caller.
                    AdEventReporter.reportShow(adInfo);
                    AdEventReporter.reportImpression(adInfo);
                    AdPreloadManager.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onAdClicked() {
                    if (interactionListener != null) {
                        interactionListener.onAdClick(null, 0);
                    }
                    AdEventReporter.reportClick(adInfo);
                }

                @Override
                public void onVideoPlayStart() {
                    playStartMillis = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                    BLogger.d(TAG, "onVideoPlayStart");
                    // Same scene-1 countdown as the other sources, on the shared static timer,
                    // seeded from the full adInfo duration.
                    if (scene == 1 && adInfo != null && adInfo.videoDuration > 0) {
                        if (videoCountDown != null) {
                            videoCountDown.cancel();
                            videoCountDown = null;
                        }
                        remainingMillis = (long) adInfo.videoDuration;
                        videoCountDown = new CountDownTimer(remainingMillis, 1000) {
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingMillis -= 1000;
                                    if (millisUntilFinished < 0) {
                                        ksViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        ksViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                    }
                                } catch (Exception e) {
                                }
                                BLogger.d(TAG, "downTime=" + millisUntilFinished);
                            }

                            public void onFinish() {

                            }
                        };
                        videoCountDown.start();
                    }
                }

                @Override
                public void onVideoPlayPause() {
                    BLogger.d(TAG, "onVideoPlayPause");
                    AdEventReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartMillis);
                    playStartMillis = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    // Pause reports play time and cancels the timer, keeping remainingMillis for
                    // the resume.
                    if (videoCountDown != null) {
                        videoCountDown.cancel();
                    }
                }

                @Override
                public void onVideoPlayResume() {
                    BLogger.d(TAG, "onVideoPlayResume");
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    // Restarts only in scene 1 with adInfo and time left, a stricter test than the
                    // gdt resume, which checks remainingMillis alone.
                    if (scene == 1 && adInfo != null && remainingMillis > 0) {
                        if (videoCountDown != null) {
                            videoCountDown.cancel();
                            videoCountDown = null;
                        }
                        videoCountDown = new CountDownTimer(remainingMillis, 1000) {
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingMillis -= 1000;
                                    if (millisUntilFinished < 0) {
                                        ksViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        ksViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                    }
                                } catch (Exception e) {
                                }
                                BLogger.d(TAG, "downTime=" + millisUntilFinished);
                            }

                            public void onFinish() {

                            }
                        };
                        videoCountDown.start();
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    AdEventReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onVideoPlayError() {
                    // This callback receives no code, so a fixed 403 is sent as both codes and
                    // reported as 403:403.
                    if (videoListener != null) {
                        videoListener.onVideoError(403, 403);
                    }

                    AdEventReporter.reportError(adInfo.unitId, "ks", 60009, 403 + ":" + 403);
                }
            });

        }
    }

    /**
     * Can be set before or after setInteractionListener, because every video callback reads the
     * field when the event arrives.
     */
    @Override
    public void setVideoListener(UnionDrawVideoAd.VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * Returns adInfo.source, or null without adInfo; unlike getSource it follows the current
     * adInfo rather than the constructor.
     */
    @Override
    public String source() {
        String source = null;
        if (adInfo != null) {
            source = adInfo.source;
        }
        return source;
    }
}
