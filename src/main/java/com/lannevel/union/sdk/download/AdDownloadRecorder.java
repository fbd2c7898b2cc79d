/*
 * Persists download origins in a private SharedPreferences file keyed by package name, each value
 * a JSON string. It uses the Application context that AdUnionTool keeps.
 */
package com.lannevel.union.sdk.download;

import android.content.Context;
import android.text.TextUtils;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.banner.AdInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps, per package name, which ad a finished download came from, so an install seen later can
 * be matched to it.
 */
public final class AdDownloadRecorder {

    /**
     * Package-visible, so code in this package can open the same preferences file by name.
     */
    static final String PREFS_NAME = "union_ad_downloads";

    private AdDownloadRecorder() {
    }

    /**
     * Stores the ad's source, unit id, ad id, title and the time as JSON under the package name,
     * replacing an older record for the same package. Without a package name nothing is kept.
     */
    public static void recordDownloadFinished(String packageName, AdInfo adInfo) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        // Null if AdUnionTool.init has not run, and adInfo must be non-null; in either case the
        // calls below throw.
        Context context = AdUnionTool.getAdTool().getContext();
        JSONObject record = new JSONObject();
        try {
            record.put("source", adInfo.source);
            record.put("unit_id", adInfo.unitId);
            record.put("ad_id", adInfo.adId);
            record.put("title", adInfo.title);
            // Wall-clock milliseconds since the epoch, taken when the record is written.
            record.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            return;
        }
        // apply returns at once and writes to disk asynchronously, so the record is visible in
        // memory immediately but stored later.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(packageName, record.toString()).apply();
    }
}
