// Stand-in for the ad SDK's mix native ad info type (the real ad SDK can't be had here).
package com.anythink.core.common.mix.render.api;

import com.anythink.basead.mixad.shake.ShakeInteractionHelper;
import com.anythink.core.api.ATNativeAdCustomRender;
import com.anythink.core.api.ATNativeAdInfo;
import com.anythink.core.api.BaseAd;

import java.util.Map;

public interface MixNativeAdInfo extends ATNativeAdInfo {
    BaseAd getBaseAd();

    void setInteractionHelper(ShakeInteractionHelper interactionHelper);

    ATNativeAdCustomRender getCustomRender();

    Map<String, Object> getRenderExtra();

    Object getAdPrepareInfo();
}
