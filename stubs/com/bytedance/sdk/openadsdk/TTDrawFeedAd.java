/*
 * Stand-in for the tt ad network's native draw (full-screen video) ad (an ad service, not rebuilt
 * here): a feed ad that is told whether a tap may interrupt its video.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTDrawFeedAd extends TTFeedAd {

    private boolean canInterruptVideoPlay;

    public TTDrawFeedAd(Context context, String title, String description, int interactionType) {
        super(context, title, description, interactionType);
    }

    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
        // Only stored and never read here, so a tap never changes playback.
        this.canInterruptVideoPlay = canInterruptVideoPlay;
    }
}
