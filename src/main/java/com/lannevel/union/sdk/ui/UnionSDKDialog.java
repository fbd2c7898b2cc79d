/*
 * Builds the confirmation dialog for an app ad's download. It picks the context, inflates the
 * layout, fills in the app's name and icon from AdInfo when one is given, and routes the two
 * buttons to the listener.
 */
package com.lannevel.union.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

public final class UnionSDKDialog {

    private UnionSDKDialog() {
    }

    /**
     * Builds, without showing it, the dialog that asks before an app ad's download. Either button
     * dismisses it before telling the listener. It is built on the resumed activity, since a
     * dialog on the Application context has no window token; on the given context when none is.
     */
    public static Dialog showDownloadSureDialog(Context context, final OnDownloadDialogBtnClickListener listener, AdInfo adInfo) {
        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
        if (activity != null) {
            context = activity;
        }
        final Dialog dialog = new Dialog(context);
        // Must come before setContentView; Android rejects window features requested after content
        // is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated against a parent so the root keeps its 280 dp layout_width.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_download_sure, new FrameLayout(context), false);
        // With no AdInfo, the layout's own name text and icon stay.
        if (adInfo != null) {
            ((TextView) view.findViewById(R.id.tv_app_name)).setText(adInfo.appName);
            // Glide loads the icon for the chosen context; with an activity, the load is tied to
            // that activity's lifecycle.
            Glide.with(context).load(adInfo.iconUrl).into((ImageView) view.findViewById(R.id.iv_app_icon));
        }
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onCancel();
            }
        });
        view.findViewById(R.id.btn_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onDownload();
            }
        });
        // The inflated params carry the 280 dp width; setContentView(view) alone would fill the
        // window with match_parent instead.
        dialog.setContentView(view, view.getLayoutParams());
        return dialog;
    }

    /**
     * The listener must not be null: both buttons call it.
     */
    public interface OnDownloadDialogBtnClickListener {
        void onCancel();

        void onDownload();
    }
}
