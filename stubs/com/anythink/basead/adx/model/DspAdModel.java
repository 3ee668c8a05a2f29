// Stand-in for the ad SDK's DSP ad model type (the real ad SDK can't be had here).
package com.anythink.basead.adx.model;

import android.content.Context;
import android.view.View;

import com.anythink.basead.adx.model.nativead.NativeAdBase;
import com.anythink.basead.listener.AdShowListener;
import com.anythink.core.common.entity.AdRequestInfo;
import com.anythink.core.common.entity.AdSlotConfig;

public interface DspAdModel {
    boolean isValid();

    void setListener(AdShowListener listener);

    void destroy();

    NativeAdBase createAdView(Context context, AdSlotConfig adSlotConfig, AdRequestInfo adRequestInfo, boolean isReturnCallback);

    View createMediaView(Context context);
}
