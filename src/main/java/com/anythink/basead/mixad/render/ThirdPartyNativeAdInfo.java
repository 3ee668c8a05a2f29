package com.anythink.basead.mixad.render;

import com.anythink.basead.mixad.shake.ShakeInteractionHelper;
import com.anythink.core.api.ATNativeAdCustomRender;
import com.anythink.core.api.BaseAd;
import com.anythink.core.common.mix.render.api.MixNativeAdInfo;

import java.util.Map;

/**
 * Native ad info of a third-party network ad rendered by the mix renderer.
 */
public final class ThirdPartyNativeAdInfo implements MixNativeAdInfo {

    private final BaseAd baseAd;
    private NativeAdMaterial adMaterial;
    private ATNativeAdCustomRender customRender;
    private ShakeInteractionHelper interactionHelper;

    /**
     * The base ad is fixed here. Material, custom render and interaction helper start null and are
     * filled later through their setters.
     */
    public ThirdPartyNativeAdInfo(BaseAd baseAd) {
        this.baseAd = baseAd;
    }

    @Override
    public BaseAd getBaseAd() {
        return baseAd;
    }

    public void setAdMaterial(NativeAdMaterial adMaterial) {
        this.adMaterial = adMaterial;
    }

    /**
     * Until this runs, getCustomRender returns null, so callers must not assume a custom render
     * exists.
     */
    public void setCustomRender(ATNativeAdCustomRender customRender) {
        this.customRender = customRender;
    }

    @Override
    public ATNativeAdCustomRender getCustomRender() {
        return customRender;
    }

    @Override
    public void setInteractionHelper(ShakeInteractionHelper interactionHelper) {
        this.interactionHelper = interactionHelper;
    }

    @Override
    public Map<String, Object> getRenderExtra() {
        // A third-party ad brings no render extra of its own; the render helper adds the ad.
        return null;
    }

    @Override
    public Object getAdPrepareInfo() {
        // Prepared by the mediation view itself, so there is nothing to hand on.
        return null;
    }
}
