/*
 * Turns each ad event into a name and an ordered map of facts for AdTracker.track. The event
 * methods go through report, which builds the map with facts. reportError calls facts directly
 * with no AdInfo, naming the unit and source itself.
 */
package com.lannevel.union.sdk.report;

import com.lannevel.adx.sdk.tracker.AdTracker;
import com.lannevel.union.sdk.banner.AdInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hands each ad event, with the ad's facts, to the adx tracker. A null adInfo reports nothing.
 */
public final class AdEventReporter {

    private AdEventReporter() {
    }

    public static void reportShow(AdInfo adInfo) {
        report("show", adInfo);
    }

    public static void reportImpression(AdInfo adInfo) {
        report("impression", adInfo);
    }

    public static void reportClick(AdInfo adInfo) {
        report("click", adInfo);
    }

    public static void reportPlayDuration(AdInfo adInfo, long millis) {
        // The time goes in as a decimal string under "duration": 1500 becomes "1500".
        report("play_duration", adInfo, "duration", String.valueOf(millis));
    }

    public static void reportVideoComplete(AdInfo adInfo) {
        report("video_complete", adInfo);
    }

    public static void reportDownloadStart(AdInfo adInfo) {
        report("download_start", adInfo);
    }

    public static void reportDownloadFinish(AdInfo adInfo) {
        report("download_finish", adInfo);
    }

    public static void reportError(String unitId, String source, int code, String message) {
        // Takes unit id before source, but facts takes source first, so the arguments are swapped
        // here; code and message follow as one extra pair each.
        AdTracker.track("error", facts(source, unitId, null, "code", String.valueOf(code), "message", message));
    }

    private static void report(String event, AdInfo adInfo, String... extra) {
        if (adInfo != null) {
            AdTracker.track(event, facts(adInfo.source, adInfo.unitId, adInfo, extra));
        }
    }

    /**
     * Source and unit id, then the ad's id, cpm and wf sort when there is an ad, then the extra
     * facts given as key, value pairs.
     */
    private static Map<String, String> facts(String source, String unitId, AdInfo adInfo, String... extra) {
        // LinkedHashMap keeps put order; a repeated key keeps its first place and takes the later
        // value.
        Map<String, String> facts = new LinkedHashMap<>();
        facts.put("source", source);
        facts.put("unit_id", unitId);
        if (adInfo != null) {
            facts.put("ad_id", adInfo.adId);
            facts.put("cpm", adInfo.cpm);
            facts.put("wf_sort", adInfo.wfSort);
        }
        // Reads key, value pairs and drops a trailing key that has no value. For {"duration",
        // "1500"}, i is 0, 1 < 2 holds, and one entry is put.
        for (int i = 0; i + 1 < extra.length; i += 2) {
            facts.put(extra[i], extra[i + 1]);
        }
        return facts;
    }
}
