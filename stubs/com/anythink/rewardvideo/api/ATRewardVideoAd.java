// Stand-in for the ad SDK's reward video (the real ad SDK can't be had here): a load fills with a
// placeholder ad unless no-fill is set; it is ready from the loaded callback until show, which
// gives play start, reward, play end, then closed.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StubAds;

public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        StubAds.load(placementId, () -> {
            ready = true;
            if (listener != null) listener.onRewardedVideoAdLoaded();
        }, error -> {
            if (listener != null) listener.onRewardedVideoAdFailed(error);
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
            if (listener != null) listener.onRewardedVideoAdPlayStart(info);
        });
        // Reward, end and close follow at once here; the real ad plays its video first.
        StubAds.post(() -> {
            if (listener != null) listener.onReward(info);
        });
        StubAds.post(() -> {
            if (listener != null) listener.onRewardedVideoAdPlayEnd(info);
        });
        StubAds.post(() -> {
            if (listener != null) listener.onRewardedVideoAdClosed(info);
        });
    }
}
