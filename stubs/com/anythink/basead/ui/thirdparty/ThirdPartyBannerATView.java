// Stand-in for the ad SDK's third-party banner view (the real ad SDK can't be had here): a plain
// view that keeps its arguments and the area of its last click.
package com.anythink.basead.ui.thirdparty;

import android.content.Context;

import com.anythink.core.api.BaseAd;
import com.anythink.core.common.model.AdConfig;
import com.anythink.core.common.model.AdRequestInfo;

public class ThirdPartyBannerATView extends ThirdPartyBaseNativeATView {
    private int clickedArea;

    public ThirdPartyBannerATView(Context context, BaseAd baseAd, AdRequestInfo requestInfo, AdConfig<?> adConfig, EventListener eventListener) {
        super(context, requestInfo, adConfig, baseAd, eventListener);
    }

    public int getClickedArea() {
        return clickedArea;
    }

    public void setClickedArea(int clickedArea) {
        this.clickedArea = clickedArea;
    }
}
