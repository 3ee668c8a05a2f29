// Stand-in for the ad SDK's mix ad info (the real ad SDK can't be had here).
package com.anythink.core.common.mix.info.api;

import com.anythink.core.api.BaseAd;

public class AdInfo {
    private final String placementId;
    private final BaseAd baseAd;

    public AdInfo(String placementId, BaseAd baseAd) {
        this.placementId = placementId;
        this.baseAd = baseAd;
    }

    public String getPlacementId() {
        return placementId;
    }

    public BaseAd getBaseAd() {
        return baseAd;
    }
}
