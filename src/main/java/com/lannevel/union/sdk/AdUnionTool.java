/*
 * Process-wide holder of the Application context and a network-to-app-id map. init fills both,
 * registers activity tracking and initialises the adx AdTool; getContext and getAppId then serve
 * other classes.
 */
package com.lannevel.union.sdk;

import android.app.Application;
import android.content.Context;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point of the union SDK. The app calls init once with its Application and the app id it
 * holds for each network ("gdt", "tt", "ks", "ssp", "noah", "smb").
 */
public final class AdUnionTool {

    /**
     * Created eagerly with the class, so getAdTool never returns null and needs no lock.
     */
    private static final AdUnionTool INSTANCE = new AdUnionTool();

    private Context context;
    private final Map<String, String> appIds = new HashMap<>();

    private AdUnionTool() {
    }

    public static AdUnionTool getAdTool() {
        return INSTANCE;
    }

    public void init(Application application, Map<String, String> networkAppIds) {
        context = application;
        // Clearing first makes a repeated init replace the map rather than merge with it, so a
        // network missing from the new map loses its id.
        appIds.clear();
        appIds.putAll(networkAppIds);
        UnionActivityUtils.getInstance().register(application);
        AdTool.getAdTool().init(application);
    }

    public Context getContext() {
        // Null until init has run.
        return context;
    }

    public String getAppId(String network) {
        // Null for any network that init was not given.
        return appIds.get(network);
    }
}
