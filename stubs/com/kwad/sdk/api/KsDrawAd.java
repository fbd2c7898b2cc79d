/*
 * Stand-in for the ks ad network's draw (full-screen video) ad (an ad service, not rebuilt here):
 * it builds its view once and keeps the listener it is handed; the host raises the events through
 * getAdInteractionListener().
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class KsDrawAd {

    private View drawView;
    private AdInteractionListener adInteractionListener;

    public KsDrawAd() {
    }

    /**
     * Built from the first context given; later calls return the same view.
     */
    public View getDrawView(Context context) {
        if (drawView == null) {
            // An empty FrameLayout with no video, while the real draw view plays the ad's video.
            drawView = new FrameLayout(context);
        }
        return drawView;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.adInteractionListener = listener;
    }

    public AdInteractionListener getAdInteractionListener() {
        return adInteractionListener;
    }

    public interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }
}
