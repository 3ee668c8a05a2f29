// Stand-in for the ad SDK's network ad (the real ad SDK can't be had here): it keeps the native
// event listener that it is given.
package com.anythink.core.api;

import com.anythink.core.common.base.NativeEventListenerAdapter;

public class BaseAd {
    protected NativeEventListenerAdapter nativeEventListener;

    public void setNativeEventListener(NativeEventListenerAdapter listener) {
        this.nativeEventListener = listener;
    }
}
