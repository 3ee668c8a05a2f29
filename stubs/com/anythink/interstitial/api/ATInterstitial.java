// Stand-in for the ad SDK's interstitial (the real ad SDK can't be had here): a load fills with a
// placeholder ad unless no-fill is set; it is ready from the loaded callback until show, which
// gives show, then close.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StubAds;

public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        StubAds.load(placementId, () -> {
            ready = true;
            if (listener != null) listener.onInterstitialAdLoaded();
        }, error -> {
            if (listener != null) listener.onInterstitialAdLoadFail(error);
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) return;
        StubAds.record("show", placementId);
        ready = false;
        final ATAdInfo info = new ATAdInfo(placementId);
        StubAds.post(() -> {
            if (listener != null) listener.onInterstitialAdShow(info);
        });
        // Close comes right after show here, not when the user shuts the ad.
        StubAds.post(() -> {
            if (listener != null) listener.onInterstitialAdClose(info);
        });
    }
}
