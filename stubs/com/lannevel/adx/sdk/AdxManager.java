/*
 * Stand-in for the adx exchange's configuration manager (an ad service, not rebuilt here): the
 * caller sets unit ids, waterfalls and backup lists, and the SDK reads them back.
 */
package com.lannevel.adx.sdk;

import com.lannevel.adx.sdk.entity.AdSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdxManager {

    private final Map<String, String> unitIds = new HashMap<>();
    private final Map<String, List<String>> backupSdkLists = new HashMap<>();
    private final Map<String, List<AdSetting.Data.As.Wf.So>> waterfalls = new HashMap<>();

    AdxManager() {
    }

    public synchronized void setAdUnitId(String slotId, String sdk, String type, String unitId) {
        unitIds.put(slotId + "/" + sdk + "/" + type, unitId);
    }

    /**
     * The unit id of the slot's plain ads at the network.
     */
    public synchronized String getAdUnitId(String slotId, String sdk) {
        return getAdUnitId(slotId, sdk, "");
    }

    /**
     * The unit id of the slot's ads of one type ("fs" for full screen) at the network.
     */
    public synchronized String getAdUnitId(String slotId, String sdk, String type) {
        return unitIds.get(slotId + "/" + sdk + "/" + type);
    }

    public synchronized void setFullScreenBackupSdkList(String adKey, List<String> backupKeys) {
        backupSdkLists.put(adKey, new ArrayList<>(backupKeys));
    }

    /**
     * A fresh list each call: the caller consumes it.
     */
    public synchronized List<String> getFullScreenBackupSdkList(String adKey) {
        List<String> keys = backupSdkLists.get(adKey);
        return keys == null ? new ArrayList<String>() : new ArrayList<>(keys);
    }

    public synchronized void setWaterfall(String slotId, List<AdSetting.Data.As.Wf.So> entries) {
        waterfalls.put(slotId, new ArrayList<>(entries));
    }

    /**
     * The slot's waterfall entries in order, as a fresh list each call.
     */
    public synchronized List<AdSetting.Data.As.Wf.So> getWaterfall(String slotId) {
        List<AdSetting.Data.As.Wf.So> entries = waterfalls.get(slotId);
        return entries == null ? new ArrayList<AdSetting.Data.As.Wf.So>() : new ArrayList<>(entries);
    }
}
