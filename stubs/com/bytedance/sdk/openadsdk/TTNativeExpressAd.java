/*
 * Stand-in for the tt ad network's express (template) ad (an ad service, not rebuilt here): it
 * holds its size and the listeners it is handed; render() reports success with that size, and the
 * host raises the other events through the listeners' getters.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class TTNativeExpressAd {

    private final Context context;
    private final int interactionType;
    private final float width;
    private final float height;
    private View expressAdView;
    private boolean canInterruptVideoPlay;
    private ExpressAdInteractionListener expressInteractionListener;
    private ExpressVideoAdListener videoAdListener;
    private TTAppDownloadListener downloadListener;
    private boolean rendered;
    private boolean destroyed;

    public TTNativeExpressAd(Context context, int interactionType, float width, float height) {
        this.context = context;
        this.interactionType = interactionType;
        this.width = width;
        this.height = height;
    }

    public View getExpressAdView() {
        if (expressAdView == null) {
            // An empty FrameLayout, while the real express view holds the rendered template.
            expressAdView = new FrameLayout(context);
        }
        return expressAdView;
    }

    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
        // Stored, never read.
        this.canInterruptVideoPlay = canInterruptVideoPlay;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.expressInteractionListener = listener;
    }

    public ExpressAdInteractionListener getExpressInteractionListener() {
        return expressInteractionListener;
    }

    public void setVideoAdListener(ExpressVideoAdListener videoAdListener) {
        this.videoAdListener = videoAdListener;
    }

    public ExpressVideoAdListener getVideoAdListener() {
        return videoAdListener;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public TTAppDownloadListener getDownloadListener() {
        return downloadListener;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void render() {
        rendered = true;
        // Reports success at once, with the size given to the constructor, and never fails; the
        // real SDK renders the template first and then calls onRenderSuccess or onRenderFail.
        if (expressInteractionListener != null) {
            expressInteractionListener.onRenderSuccess(getExpressAdView(), width, height);
        }
    }

    public boolean isRendered() {
        return rendered;
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onClickRetry();

        void onVideoAdComplete();

        void onProgressUpdate(long current, long duration);
    }
}
