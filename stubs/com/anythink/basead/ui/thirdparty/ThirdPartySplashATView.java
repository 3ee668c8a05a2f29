// Stand-in for the ad SDK's third-party splash view (the real ad SDK can't be had here): a plain
// view that keeps its arguments, its count-down flag and whether its video takes clicks.
package com.anythink.basead.ui.thirdparty;

import android.content.Context;

import com.anythink.core.api.BaseAd;
import com.anythink.core.common.mix.InteractionListener;
import com.anythink.core.common.model.AdConfig;
import com.anythink.core.common.model.AdRequestInfo;

public class ThirdPartySplashATView extends ThirdPartyBaseNativeATView {
    public final String skipText;
    public final InteractionListener interactionListener;
    private boolean dontCountDown;
    private boolean videoClickable = true;

    public ThirdPartySplashATView(Context context, AdRequestInfo requestInfo, AdConfig<?> adConfig, EventListener eventListener, String skipText, BaseAd baseAd, InteractionListener interactionListener) {
        super(context, requestInfo, adConfig, baseAd, eventListener);
        this.skipText = skipText;
        this.interactionListener = interactionListener;
    }

    public void setDontCountDown(boolean dontCountDown) {
        this.dontCountDown = dontCountDown;
    }

    public boolean isDontCountDown() {
        return dontCountDown;
    }

    public void disableHWVideoViewClickable() {
        videoClickable = false;
    }

    public boolean isVideoClickable() {
        return videoClickable;
    }
}
