// Stand-in for the QM ad SDK's request parameters and listeners (the real QM SDK can't be had here).
package com.qumeng.advlib.core;

import android.os.Bundle;

/**
 * A builder fills one request's private fields; build returns that same instance, so values set
 * afterward change the request already built. The three listener interfaces sit alongside.
 */
public class AdRequestParam {
    private String adslotID;
    private int adType;
    private String adm;
    private ADLoadListener adLoadListener;

    public String getAdslotID() {
        return adslotID;
    }

    public int getAdType() {
        return adType;
    }

    public String getAdm() {
        return adm;
    }

    public ADLoadListener getAdLoadListener() {
        return adLoadListener;
    }

    public static class Builder {
        private final AdRequestParam param = new AdRequestParam();

        public Builder adslotID(String adslotID) {
            param.adslotID = adslotID;
            return this;
        }

        public Builder adType(int adType) {
            param.adType = adType;
            return this;
        }

        public Builder setAdm(String adm) {
            param.adm = adm;
            return this;
        }

        public Builder adLoadListener(ADLoadListener listener) {
            param.adLoadListener = listener;
            return this;
        }

        public AdRequestParam build() {
            return param;
        }
    }

    public interface ADLoadListener {
        void onADLoaded(IMultiAdObject adObject);

        void onAdFailed(String msg);
    }

    public interface ADRewardVideoListener {
        void onAdShow(Bundle bundle);

        void onAdClick(Bundle bundle);

        void onVideoComplete(Bundle bundle);

        void onVideoError(Bundle bundle);

        void onReward(Bundle bundle);

        void onSkippedVideo(Bundle bundle);

        void onAdClose(Bundle bundle);
    }

    public interface ADInteractionListener {
        void onADExposed();

        void onAdClick();

        void onAdFailed(String s);

        void onAdClose(Bundle bundle);
    }
}
