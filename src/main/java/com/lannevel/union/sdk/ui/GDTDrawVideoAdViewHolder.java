/*
 * Uses the same once-only lookup as the tt holders, but the container and video views have the gdt
 * SDK's own types, NativeAdContainer and MediaView.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.union.sdk.R;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

/**
 * Views of listitem_gdt_ad_draw_video, the gdt draw ad's layout.
 */
public class GDTDrawVideoAdViewHolder {

    public NativeAdContainer layout_container_ad;
    public MediaView video_layout;
    /**
     * Gone in scene 0, where rl_ad_detail_card shows instead.
     */
    public RelativeLayout adInfoContainer;
    public TextView ad_video_time;
    public View layoutTitle;
    public TextView ad_title;
    public TextView tv_ad_desc;
    public View layoutAction;
    /**
     * Shows the same status label as tv_video_ad_action, such as the download progress.
     */
    public TextView ad_action;
    /**
     * Typed as View, so only View methods reach it without a cast.
     */
    public View rl_ad_detail_card;
    public ImageView iv_close;
    public ImageView iv_app_icon;
    /**
     * Filled from the name in the ad's app info, while tv_app_desc gets the ad title.
     */
    public TextView tv_app_name;
    public TextView tv_app_desc;
    public TextView tv_video_ad_action;

    /**
     * A missing id leaves its field null; a view of another class throws ClassCastException on
     * assignment.
     */
    public GDTDrawVideoAdViewHolder(View view) {
        layout_container_ad = view.findViewById(R.id.layout_container_ad);
        video_layout = view.findViewById(R.id.video_layout);
        adInfoContainer = view.findViewById(R.id.adInfoContainer);
        ad_video_time = view.findViewById(R.id.ad_video_time);
        layoutTitle = view.findViewById(R.id.layoutTitle);
        ad_title = view.findViewById(R.id.ad_title);
        tv_ad_desc = view.findViewById(R.id.tv_ad_desc);
        layoutAction = view.findViewById(R.id.layoutAction);
        ad_action = view.findViewById(R.id.ad_action);
        rl_ad_detail_card = view.findViewById(R.id.rl_ad_detail_card);
        iv_close = view.findViewById(R.id.iv_close);
        iv_app_icon = view.findViewById(R.id.iv_app_icon);
        tv_app_name = view.findViewById(R.id.tv_app_name);
        tv_app_desc = view.findViewById(R.id.tv_app_desc);
        tv_video_ad_action = view.findViewById(R.id.tv_video_ad_action);
    }
}
