// Stand-in for the ad SDK's holder of a mix ad's request (the real ad SDK can't be had here).
package com.anythink.basead.mixad.data;

import com.anythink.core.common.mix.ad.MixBaseAd;
import com.anythink.core.common.model.AdConfig;
import com.anythink.core.common.model.AdRequestInfo;

public class NativeAdRequestHolder {
    private final MixBaseAd baseAd;
    private final AdConfig<?> adConfig;
    private final AdRequestInfo requestInfo;

    public NativeAdRequestHolder(MixBaseAd baseAd, AdConfig<?> adConfig, AdRequestInfo requestInfo) {
        this.baseAd = baseAd;
        this.adConfig = adConfig;
        this.requestInfo = requestInfo;
    }

    public MixBaseAd getBaseAd() {
        return baseAd;
    }

    public AdConfig<?> getAdConfig() {
        return adConfig;
    }

    public AdRequestInfo getRequestInfo() {
        return requestInfo;
    }
}
