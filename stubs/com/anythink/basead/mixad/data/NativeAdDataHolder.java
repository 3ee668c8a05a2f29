// Stand-in for the ad SDK's holder of a mix ad's data (the real ad SDK can't be had here).
package com.anythink.basead.mixad.data;

import com.anythink.core.common.mix.ad.MixBaseAd;

public class NativeAdDataHolder {
    private final MixBaseAd baseAd;

    public NativeAdDataHolder(MixBaseAd baseAd) {
        this.baseAd = baseAd;
    }

    public MixBaseAd getBaseAd() {
        return baseAd;
    }
}
