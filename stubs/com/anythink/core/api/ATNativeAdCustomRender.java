// Stand-in for the ad SDK's custom render of native ads (the real ad SDK can't be had here).
package com.anythink.core.api;

import android.view.View;

import java.util.Map;

public interface ATNativeAdCustomRender {
    View getMediationViewFromNativeAd(ATNativeAdInfo nativeAdInfo, Map<String, Object> renderExtra);
}
