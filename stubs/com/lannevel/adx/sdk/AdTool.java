/*
 * Stand-in for the adx ad exchange's entry point (an ad service, not rebuilt here): it keeps the
 * app's context and one AdxManager holding what the caller configured.
 */
package com.lannevel.adx.sdk;

import android.content.Context;

public final class AdTool {

    private static final AdTool INSTANCE = new AdTool();

    private final AdxManager adxManager = new AdxManager();
    private Context context;

    private AdTool() {
    }

    public static AdTool getAdTool() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public AdxManager getAdxManager() {
        return adxManager;
    }
}
