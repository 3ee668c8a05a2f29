// Stand-in for the ad SDK's third-party Half-screen ad view (the real ad SDK can't be had here): a
// plain view that keeps its arguments.
package com.anythink.basead.ui.thirdparty;

import android.content.Context;

import com.anythink.core.api.BaseAd;
import com.anythink.core.common.mix.InteractionListener;
import com.anythink.core.common.model.AdConfig;
import com.anythink.core.common.model.AdRequestInfo;

public class ThirdPartyHalfScreenATView extends ThirdPartyBaseNativeATView {
    public final String placementId;
    public final int showType;
    public final int nativeAdType;
    public final InteractionListener interactionListener;

    public ThirdPartyHalfScreenATView(Context context, AdRequestInfo requestInfo, AdConfig<?> adConfig, String placementId, int showType, int nativeAdType, BaseAd baseAd, InteractionListener interactionListener) {
        super(context, requestInfo, adConfig, baseAd, null);
        this.placementId = placementId;
        this.showType = showType;
        this.nativeAdType = nativeAdType;
        this.interactionListener = interactionListener;
    }
}
