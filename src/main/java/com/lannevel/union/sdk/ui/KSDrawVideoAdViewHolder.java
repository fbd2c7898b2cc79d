/*
 * A plain holder: one public field, no constructor of its own, no logic.
 */
package com.lannevel.union.sdk.ui;

import android.widget.TextView;

/**
 * Countdown label of a ks draw ad. The ks view is the network's own, so nothing builds this
 * holder and the field stays null.
 */
public class KSDrawVideoAdViewHolder {

    public TextView ad_video_time;
}
