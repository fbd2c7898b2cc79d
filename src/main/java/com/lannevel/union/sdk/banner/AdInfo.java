/*
 * Plain holder of public, mutable fields. Delivery fills source, unit, cpm, waterfall position,
 * valid time and title from the slot and the ad, and callers may also build one by hand.
 */
package com.lannevel.union.sdk.banner;

/**
 * Facts of one loaded ad. videoDuration is in milliseconds; validMillis replaces the default
 * lifetime when positive.
 */
public final class AdInfo {
    public String adId;
    public String appName;
    public String cpm;
    public String iconUrl;
    public String packageName;
    public int proType;
    public String source;
    public String title;
    public String unitId;
    public long validMillis;
    public double videoDuration;
    public String wfSort;
}
