/*
 * Stand-in for the adx exchange's event tracker (an ad service, not rebuilt here): it records each
 * event it is handed, with its facts, and logs it; nothing is sent anywhere.
 */
package com.lannevel.adx.sdk.tracker;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AdTracker {

    private static final List<Map<String, String>> EVENTS = new ArrayList<>();

    private AdTracker() {
    }

    /**
     * Records one event; the stored map holds the facts and the event's name under "event".
     */
    public static synchronized void track(String event, Map<String, String> facts) {
        Map<String, String> record = new LinkedHashMap<>();
        record.put("event", event);
        record.putAll(facts);
        EVENTS.add(record);
        BLogger.d("ADX_TRACKER", record.toString());
    }

    public static synchronized List<Map<String, String>> getEvents() {
        return new ArrayList<>(EVENTS);
    }

    public static synchronized void clear() {
        EVENTS.clear();
    }
}
