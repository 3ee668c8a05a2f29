// Stand-in for the ad SDK's third-party ad views (the real ad SDK can't be had here): a plain view
// that keeps its arguments.
package com.anythink.basead.ui.thirdparty;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.BaseAd;
import com.anythink.core.common.mix.render.api.MixAdView;
import com.anythink.core.common.model.AdConfig;
import com.anythink.core.common.model.AdRequestInfo;

public class ThirdPartyBaseNativeATView extends FrameLayout implements MixAdView {
    public final AdRequestInfo requestInfo;
    public final AdConfig<?> adConfig;
    public final BaseAd baseAd;
    public final EventListener eventListener;

    public ThirdPartyBaseNativeATView(Context context, AdRequestInfo requestInfo, AdConfig<?> adConfig, BaseAd baseAd, EventListener eventListener) {
        super(context);
        this.requestInfo = requestInfo;
        this.adConfig = adConfig;
        this.baseAd = baseAd;
        this.eventListener = eventListener;
    }

    public interface EventListener {
        void onLeaveApp();

        void showFeedbackInfo();

        void onDeeplinkCallback(boolean result);

        void onDownloadConfirm(Context context, View view, ATNetworkConfirmInfo networkConfirmInfo);
    }
}
