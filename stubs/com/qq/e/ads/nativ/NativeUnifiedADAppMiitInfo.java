/*
 * Stand-in for the gdt ad network's registered app facts of an app ad (an ad service, not rebuilt
 * here): the app's name.
 */
package com.qq.e.ads.nativ;

public class NativeUnifiedADAppMiitInfo {

    private final String appName;

    public NativeUnifiedADAppMiitInfo(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }
}
