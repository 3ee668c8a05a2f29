// Stand-in for the ad SDK's DSP showable type (the real ad SDK can't be had here).
package com.anythink.basead.adx.model;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.Map;

public interface DspAdShowable {
    void showRewardVideo(Activity activity, Map<String, Object> map, int requestType, String requestImpressionId, String unitGroupUnitId, String sceneId);

    void showInteractionAd(Activity activity, Map<String, Object> map, int requestType, String requestImpressionId, String unitGroupUnitId, String sceneId);

    void showSplashView(ViewGroup viewGroup, Map<String, Object> map, boolean isCanSkip);
}
