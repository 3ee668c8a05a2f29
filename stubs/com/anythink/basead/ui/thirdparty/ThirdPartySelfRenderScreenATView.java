// Stand-in for the ad SDK's view around a custom-rendered mediation view (the real ad SDK can't be
// had here): a plain view that keeps its arguments and shows the mediation view once initialised.
package com.anythink.basead.ui.thirdparty;

import android.content.Context;
import android.view.View;

import com.anythink.core.api.BaseAd;
import com.anythink.core.common.mix.render.api.MixAdEventListener;
import com.anythink.core.common.model.AdConfig;
import com.anythink.core.common.model.AdRequestInfo;

public class ThirdPartySelfRenderScreenATView extends ThirdPartyBaseNativeATView {
    public final String placementId;
    public final int showType;
    public final int nativeAdType;
    public final View mediationView;
    public final Object prepareInfo;
    public MixAdEventListener mixNativeAdEventListener;

    public ThirdPartySelfRenderScreenATView(Context context, AdRequestInfo requestInfo, AdConfig<?> adConfig, String placementId, int showType, int nativeAdType, BaseAd baseAd, View mediationView, Object prepareInfo) {
        super(context, requestInfo, adConfig, baseAd, null);
        this.placementId = placementId;
        this.showType = showType;
        this.nativeAdType = nativeAdType;
        this.mediationView = mediationView;
        this.prepareInfo = prepareInfo;
    }

    public void setMixNativeAdEventListener(MixAdEventListener listener) {
        this.mixNativeAdEventListener = listener;
    }

    public void init() {
        addView(mediationView);
    }
}
