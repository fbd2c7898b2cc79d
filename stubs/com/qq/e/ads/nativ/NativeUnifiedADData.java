/*
 * Stand-in for the gdt ad network's native ad (an ad service, not rebuilt here): holds what the
 * caller gave and the listeners it is handed; a click on a bound view reaches the event listener's
 * onADClicked(), and the host raises the rest through the listeners' getters.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public class NativeUnifiedADData {

    private final String title;
    private final String iconUrl;
    private final boolean appAd;
    private final int adPatternType;
    private NativeUnifiedADAppMiitInfo appMiitInfo;
    private int appStatus;
    private int progress;
    private MediaView mediaView;
    private VideoOption videoOption;
    private NativeADMediaListener mediaListener;
    private NativeADEventListener nativeAdEventListener;
    private boolean destroyed;
    private boolean resumed;

    public NativeUnifiedADData(String title, String iconUrl, boolean appAd, int adPatternType) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.appAd = appAd;
        this.adPatternType = adPatternType;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isAppAd() {
        return appAd;
    }

    public int getAdPatternType() {
        return adPatternType;
    }

    public NativeUnifiedADAppMiitInfo getAppMiitInfo() {
        return appMiitInfo;
    }

    public void setAppMiitInfo(NativeUnifiedADAppMiitInfo appMiitInfo) {
        this.appMiitInfo = appMiitInfo;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Context, container and params are ignored and no exposure is reported, unlike the real ad,
     * which tracks display through the container.
     */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params,
                             List<View> clickViews, List<View> customClickViews) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (nativeAdEventListener != null) {
                    nativeAdEventListener.onADClicked();
                }
            }
        };
        for (View view : clickViews) {
            view.setOnClickListener(click);
        }
        for (View view : customClickViews) {
            view.setOnClickListener(click);
        }
    }

    /**
     * Only stores its arguments, where the real ad plays its video in the media view.
     */
    public void bindMediaView(MediaView mediaView, VideoOption videoOption, NativeADMediaListener listener) {
        this.mediaView = mediaView;
        this.videoOption = videoOption;
        this.mediaListener = listener;
    }

    public NativeADMediaListener getMediaListener() {
        return mediaListener;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.nativeAdEventListener = listener;
    }

    public NativeADEventListener getNativeAdEventListener() {
        return nativeAdEventListener;
    }

    /**
     * Only sets a flag, where the real ad releases its resources.
     */
    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void resume() {
        resumed = true;
    }

    public boolean isResumed() {
        return resumed;
    }
}
