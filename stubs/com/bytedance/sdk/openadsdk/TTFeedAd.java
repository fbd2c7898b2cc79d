/*
 * Stand-in for the tt ad network's video feed ad (an ad service, not rebuilt here): adds the video
 * view, cover, duration and the video listener the host raises events through.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class TTFeedAd extends TTNativeAd {

    private View adView;
    private TTImage videoCoverImage;
    private double videoDuration;
    private VideoAdListener videoAdListener;

    public TTFeedAd(Context context, String title, String description, int interactionType) {
        super(context, title, description, interactionType);
    }

    public View getAdView() {
        if (adView == null) {
            // An empty FrameLayout with no player, where the real getAdView returns the view that
            // plays the video.
            adView = new FrameLayout(context);
        }
        return adView;
    }

    public TTImage getVideoCoverImage() {
        return videoCoverImage;
    }

    public void setVideoCoverImage(TTImage videoCoverImage) {
        this.videoCoverImage = videoCoverImage;
    }

    /**
     * In seconds.
     */
    public double getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(double videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoAdListener(VideoAdListener videoAdListener) {
        this.videoAdListener = videoAdListener;
    }

    public VideoAdListener getVideoAdListener() {
        return videoAdListener;
    }

    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onVideoAdComplete(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);
    }
}
