// Stand-in for the ad SDK's banner view (the real ad SDK can't be had here): loadAd puts a
// placeholder strip (one solid colour and the word 广告) in the view, then calls onBannerLoaded
// and onBannerShow; with no-fill it calls onBannerFailed.
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StubAds;

public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StubAds.load(placementId, () -> {
            if (listener == null) return;
            removeAllViews();
            addView(StubAds.placeholder(getContext(), Color.rgb(21, 120, 160)), new LayoutParams(-1, -1));
            listener.onBannerLoaded();
            listener.onBannerShow(new ATAdInfo(placementId));
        }, error -> {
            if (listener != null) listener.onBannerFailed(error);
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
