/*
 * Stand-in for the tt ad network's native ad (an ad service, not rebuilt here): holds what the
 * caller gave and the listeners it is handed; a click on a registered view reaches the creative
 * click callback, and the host raises the rest through the listeners' getters.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class TTNativeAd {

    final Context context;
    private final String title;
    private final String description;
    private final int interactionType;
    private String buttonText;
    private TTImage icon;
    private Bitmap adLogo;
    private AdInteractionListener interactionListener;
    private TTAppDownloadListener downloadListener;
    private boolean destroyed;

    public TTNativeAd(Context context, String title, String description, int interactionType) {
        this.context = context;
        this.title = title;
        this.description = description;
        this.interactionType = interactionType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public TTImage getIcon() {
        return icon;
    }

    public void setIcon(TTImage icon) {
        this.icon = icon;
    }

    public Bitmap getAdLogo() {
        if (adLogo == null) {
            // A fixed grey 28x16 bitmap, not the network's logo that the real getAdLogo returns.
            adLogo = Bitmap.createBitmap(28, 16, Bitmap.Config.ARGB_8888);
            adLogo.eraseColor(Color.GRAY);
        }
        return adLogo;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        // container is not used and onAdShow is never called here, while the real SDK calls
        // onAdShow once the ad is shown.
        interactionListener = listener;
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks on clickViews and creativeViews both reach onAdCreativeClick; the real
                // SDK sends clicks on clickViews to onAdClicked.
                listener.onAdCreativeClick(view, TTNativeAd.this);
            }
        };
        for (View view : clickViews) {
            view.setOnClickListener(click);
        }
        for (View view : creativeViews) {
            view.setOnClickListener(click);
        }
    }

    public AdInteractionListener getInteractionListener() {
        return interactionListener;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public TTAppDownloadListener getDownloadListener() {
        return downloadListener;
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
