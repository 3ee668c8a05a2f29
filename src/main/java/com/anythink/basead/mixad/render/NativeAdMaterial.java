package com.anythink.basead.mixad.render;

import com.anythink.core.api.BaseAd;

/**
 * The material of a third-party native ad: the network ad that holds its title, images and
 * video.
 */
public final class NativeAdMaterial {

    private final BaseAd baseAd;

    /**
     * Only the reference is kept. Nothing here checks it for null.
     */
    public NativeAdMaterial(BaseAd baseAd) {
        this.baseAd = baseAd;
    }

    public BaseAd getBaseAd() {
        return baseAd;
    }
}
