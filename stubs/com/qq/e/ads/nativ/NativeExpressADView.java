/*
 * Stand-in for the gdt ad network's template (express) feed ad (an ad service, not rebuilt
 * here): it tells its title.
 */
package com.qq.e.ads.nativ;

import standin.TitledAd;

public final class NativeExpressADView extends TitledAd {

    public NativeExpressADView(String title) {
        super(title);
    }
}
