/*
 * Forwards a base ad's native events for a banner view built by MixAdRenderer to its
 * MixAdEventListener, and each forward is skipped when that listener is null. The impression flag
 * array is shared with the createAdView call, so only the first impression is passed on. Clicks
 * carry the area the banner view recorded, and a dislike click is reported as a close.
 */
package com.anythink.basead.mixad.render;

import android.content.Context;
import android.view.View;

import com.anythink.basead.ui.thirdparty.ThirdPartyBannerATView;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.common.base.NativeEventListenerAdapter;
import com.anythink.core.common.mix.render.ClickAreaEventListener;
import com.anythink.core.common.mix.render.api.MixAdEventListener;

final class MixBannerEventListener extends NativeEventListenerAdapter {
    final MixAdRenderer renderer;
    /**
     * The same array created in createAdView; only index 0 is used.
     */
    final boolean[] impressedFlags;
    final MixAdEventListener listener;
    final ThirdPartyBannerATView bannerView;

    MixBannerEventListener(MixAdRenderer renderer, boolean[] impressed, MixAdEventListener eventListener, ThirdPartyBannerATView view) {
        super();
        this.renderer = renderer;
        this.impressedFlags = impressed;
        this.listener = eventListener;
        this.bannerView = view;

    }

    @Override
    public final void onAdImpressed() {
        if (!impressedFlags[0]) {
            impressedFlags[0] = true;
            if (listener != null) {
                listener.onAdImpressed();
            }
        }
    }

    @Override
    public final void onAdClicked(View view) {
        // The incoming view is not passed on: the listener gets null and, if it tracks click
        // areas, the area from the banner view.
        if (listener != null) {
            if (listener instanceof ClickAreaEventListener) {
                ((ClickAreaEventListener) listener).setClickedArea(bannerView.getClickedArea());
            }
            listener.onAdClicked(null);
        }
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

    @Override
    public final void onAdDislikeButtonClick() {
        // super runs first, then the dislike is reported to the mix listener as onClose.
        super.onAdDislikeButtonClick();
        if (listener != null) {
            listener.onClose();
        }
    }
}
