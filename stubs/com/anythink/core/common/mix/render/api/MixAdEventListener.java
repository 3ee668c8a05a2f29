// Stand-in for the ad SDK's mix ad event listener type (the real ad SDK can't be had here).
package com.anythink.core.common.mix.render.api;

import android.content.Context;
import android.view.View;

import com.anythink.core.api.ATNetworkConfirmInfo;

public interface MixAdEventListener {
    void onAdImpressed();

    void onAdClicked(View view);

    void onAdVideoStart();

    void onAdVideoEnd();

    void onVideoError(String code, String desc);

    void onClose();

    void onLeaveApp();

    void onDeeplinkCallback(boolean result);

    void onDownloadConfirmCallback(Context context, View view, ATNetworkConfirmInfo networkConfirmInfo);
}
