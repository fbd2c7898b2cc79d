/*
 * Keeps at most one preloaded draw ad per slot id, in a map reached only through synchronized
 * methods. preloadDrawAdWf reads the slot's waterfall and hands it to loadNext, which starts a
 * load for the first network it knows. A fill stores the ad through keep; a failure calls loadNext
 * again on the entries that remain. getPreloadedDrawAd later takes the ad out.
 */
package com.lannevel.union.sdk.preload;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.banner.DrawVideoAdImpl;
import com.lannevel.union.sdk.loader.DrawVideoAdLoadListener;
import com.lannevel.union.sdk.loader.GdtLoader;
import com.lannevel.union.sdk.loader.KsLoader;
import com.lannevel.union.sdk.loader.SspLoader;
import com.lannevel.union.sdk.loader.TtLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the next draw ad of a slot while the current one is shown, and keeps it for the app.
 */
public final class AdPreloadManager {

    private static final AdPreloadManager INSTANCE = new AdPreloadManager();

    private final Map<String, DrawVideoAdImpl> drawAds = new HashMap<>();

    private AdPreloadManager() {
    }

    public static AdPreloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Walks the slot's waterfall in order and keeps the first draw ad that fills, replacing the
     * one kept for the slot before. When nothing fills, an older ad stays.
     */
    public void preloadDrawAdWf(UnionAdSlot slot) {
        if (slot == null) {
            return;
        }
        // loadNext takes entries off the front of this list as it goes.
        loadNext(slot, AdTool.getAdTool().getAdxManager().getWaterfall(slot.getSlotId()));
    }

    /**
     * Hands the ad kept for the slot to the caller and forgets it; null when there is none.
     */
    public synchronized DrawVideoAdImpl getPreloadedDrawAd(String slotId) {
        // A second call for the same slot returns null until another preload fills.
        return drawAds.remove(slotId);
    }

    private synchronized void keep(String slotId, DrawVideoAdImpl ad) {
        drawAds.put(slotId, ad);
    }

    /**
     * Starts the load of the first entry of a known network; its no fill moves on to the rest.
     */
    private void loadNext(final UnionAdSlot slot, final List<AdSetting.Data.As.Wf.So> entries) {
        // Entries of unknown networks are dropped without a load; once none is left, the walk ends
        // and nothing new is kept.
        while (!entries.isEmpty()) {
            AdSetting.Data.As.Wf.So entry = entries.remove(0);
            String key = entry.getId();
            // Each load gets its own slot: the given one belongs to the ad being shown, whose
            // facts must not change.
            UnionAdSlot entrySlot = new UnionAdSlot();
            entrySlot.setSlotId(slot.getSlotId());
            entrySlot.setScene(slot.getScene());
            entrySlot.setSlotType(slot.getSlotType());
            entrySlot.setAdCount(1);
            entrySlot.setAppId(AdUnionTool.getAdTool().getAppId(key));
            entrySlot.setUnitId(entry.getSi());
            // pos turns into its decimal string, so 2 gives "2".
            entrySlot.setWf_sort(entry.getPos() + "");
            entrySlot.setValid_time(entry.getVt());
            entrySlot.setCpm(entry.getCpm());
            DrawVideoAdLoadListener listener = new DrawVideoAdLoadListener() {
                @Override
                public void onLoad(DrawVideoAdImpl ad) {
                    // Keyed by the shown slot's id, the same id that getPreloadedDrawAd is later
                    // asked with.
                    keep(slot.getSlotId(), ad);
                }

                @Override
                public void onError(int code, String message) {
                    // Resumes on the same list, already shortened. With tt, an unknown key and ks,
                    // a tt failure skips the unknown entry and starts ks, and a ks failure ends
                    // the walk.
                    loadNext(slot, entries);
                }
            };
            if ("tt".equals(key)) {
                TtLoader.loadDrawVideoAd(entrySlot, listener);
            } else if ("ks".equals(key)) {
                KsLoader.loadDrawVideoAd(entrySlot, listener);
            } else if ("gdt".equals(key)) {
                GdtLoader.loadDrawVideoAd(entrySlot, listener);
            } else if ("ssp".equals(key)) {
                SspLoader.loadDrawVideoAd(entrySlot, listener);
            } else {
                continue;
            }
            // Only one load runs at a time; the remaining entries wait for its error.
            return;
        }
    }
}
