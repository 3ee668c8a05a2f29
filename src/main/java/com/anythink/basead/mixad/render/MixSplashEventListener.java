/*
 * Forwards a base ad's native events for a splash view built by MixAdRenderer to its
 * MixAdEventListener, skipping each forward when the listener is null. The impression flag array
 * is shared with the createAdView call, so only the first impression goes through. Clicks carry no
 * view or click area. Video start is not forwarded; instead it makes the splash view call
 * disableHWVideoViewClickable.
 */
package com.anythink.basead.mixad.render;

import android.content.Context;
import android.view.View;

import com.anythink.basead.ui.thirdparty.ThirdPartySplashATView;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.common.base.NativeEventListenerAdapter;
import com.anythink.core.common.mix.render.api.MixAdEventListener;

final class MixSplashEventListener extends NativeEventListenerAdapter {
    final MixAdRenderer renderer;
    final boolean[] impressedFlags;
    final MixAdEventListener listener;
    final ThirdPartySplashATView splashView;

    MixSplashEventListener(MixAdRenderer renderer, boolean[] impressed, MixAdEventListener eventListener, ThirdPartySplashATView view) {
        super();
        this.renderer = renderer;
        this.impressedFlags = impressed;
        this.listener = eventListener;
        this.splashView = view;

    }

    @Override
    public final void onAdImpressed() {
        // The flag is set before forwarding, so a repeated impression from the base ad is dropped.
        if (!impressedFlags[0]) {
            impressedFlags[0] = true;
            if (listener != null) {
                listener.onAdImpressed();
            }
        }
    }

    @Override
    public final void onAdClicked(View view) {
        if (listener != null) {
            listener.onAdClicked(null);
        }
    }

    @Override
    public final void onAdVideoStart() {
        // Runs even with a null listener, since it acts only on the splash view.
        splashView.disableHWVideoViewClickable();
    }

    @Override
    public final void onDeeplinkCallback(boolean result) {
        if (listener != null) {
            listener.onDeeplinkCallback(result);
        }
    }

    @Override
    public final void onDownloadConfirmCallback(Context context, View view, ATNetworkConfirmInfo networkConfirmInfo) {
        if (listener != null) {
            listener.onDownloadConfirmCallback(context, view, networkConfirmInfo);
        }
    }
}
