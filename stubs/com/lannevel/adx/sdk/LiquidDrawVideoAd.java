/*
 * Stand-in for the adx exchange's draw (full-screen video) ad, served for the ssp network (an ad
 * service, not rebuilt here): it holds what the caller gave and the listener it is handed;
 * render() reports success with its view's size, and startVideo() marks the video started.
 */
package com.lannevel.adx.sdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class LiquidDrawVideoAd {

    private final Context context;
    private final String id;
    private final String title;
    private final long duration;
    private View view;
    private InteractionListener interactionListener;
    private boolean videoStarted;
    private boolean destroyed;

    public LiquidDrawVideoAd(Context context, String id, String title, long duration) {
        this.context = context;
        this.id = id;
        this.title = title;
        this.duration = duration;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getDuration() {
        return duration;
    }

    public View getView() {
        if (view == null) {
            view = new FrameLayout(context);
        }
        return view;
    }

    public void setInteractionListener(InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    public InteractionListener getInteractionListener() {
        return interactionListener;
    }

    public void render() {
        if (interactionListener != null) {
            interactionListener.onRenderSuccess(getView(), getView().getWidth(), getView().getHeight());
        }
    }

    public void startVideo() {
        videoStarted = true;
    }

    public boolean isVideoStarted() {
        return videoStarted;
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public interface InteractionListener {
        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);

        void onAdShow(View view, int type);

        void onAdClicked(View view, int type);
    }
}
