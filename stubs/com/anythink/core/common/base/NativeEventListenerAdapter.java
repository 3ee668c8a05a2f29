// Stand-in for the ad SDK's native event listener base (the real ad SDK can't be had here): an
// adapter whose events do nothing until a subclass overrides them.
package com.anythink.core.common.base;

import android.content.Context;
import android.view.View;

import com.anythink.core.api.ATNetworkConfirmInfo;

public class NativeEventListenerAdapter {
    public void onAdImpressed() {
    }

    public void onAdClicked(View view) {
    }

    public void onAdVideoStart() {
    }

    public void onDeeplinkCallback(boolean result) {
    }

    public void onDownloadConfirmCallback(Context context, View view, ATNetworkConfirmInfo networkConfirmInfo) {
    }

    public void onAdDislikeButtonClick() {
    }
}
