// Stand-in for the ad SDK's mix network ad (the real ad SDK can't be had here).
package com.anythink.core.common.mix.ad;

import com.anythink.core.api.BaseAd;

public class MixBaseAd extends BaseAd {
    private final int nativeAdType;

    public MixBaseAd(int nativeAdType) {
        this.nativeAdType = nativeAdType;
    }

    public int getNativeAdType() {
        return nativeAdType;
    }
}
