// Stand-in for the ad SDK's splash ad (the real ad SDK can't be had here): a load fills with a
// placeholder unless no-fill is set; show puts a placeholder view in the container, calls onAdShow
// and, after a short countdown, onAdDismiss.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StubAds;

public class ATSplashAd {
    public static final long COUNTDOWN_MILLIS = 3_000;

    private final Context context;
    private final String placementId;
    private ATSplashExListener listener;
    private boolean ready;

    /**
     * fetchTimeout is ignored here, so onAdLoadTimeout never comes; the real SDK uses it as the
     * load timeout.
     */
    public ATSplashAd(Context context, String placementId, ATSplashExListener listener, int fetchTimeout) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setAdListener(ATSplashExListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StubAds.load(placementId, () -> {
            if (listener == null) return;
            ready = true;
            listener.onAdLoaded(false);
        }, error -> {
            if (listener != null) listener.onNoAdError(error);
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity, ViewGroup container) {
        if (!ready) return;
        StubAds.record("show", placementId);
        ready = false;
        container.addView(StubAds.placeholder(context, Color.rgb(233, 84, 32)), new ViewGroup.LayoutParams(-1, -1));
        final ATAdInfo info = new ATAdInfo(placementId);
        StubAds.post(() -> {
            if (listener != null) listener.onAdShow(info);
        });
        StubAds.postDelayed(() -> {
            if (listener != null) listener.onAdDismiss(info, new ATSplashAdExtraInfo());
        }, COUNTDOWN_MILLIS);
    }

    public void onDestory() {
        listener = null;
        ready = false;
    }
}
