/*
 * Receives a draw load's result: success arrives already wrapped as DrawVideoAdImpl by the
 * network's loader, failure as a code and a message.
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.banner.DrawVideoAdImpl;

public interface DrawVideoAdLoadListener {

    void onLoad(DrawVideoAdImpl ad);

    void onError(int code, String message);
}
