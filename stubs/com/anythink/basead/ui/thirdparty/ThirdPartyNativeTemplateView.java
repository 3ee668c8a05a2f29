// Stand-in for the ad SDK's third-party template view (the real ad SDK can't be had here): a plain
// view sized by its template config ("width" and "height" in px).
package com.anythink.basead.ui.thirdparty;

import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.BaseAd;
import com.anythink.core.common.model.AdConfig;
import com.anythink.core.common.model.AdRequestInfo;

import org.json.JSONObject;

import java.util.Map;

public class ThirdPartyNativeTemplateView extends ThirdPartyBaseNativeATView {
    public final boolean isMix;
    public JSONObject templateConfig;
    public Map<String, Object> templateExtra;

    public ThirdPartyNativeTemplateView(Context context, AdConfig<?> adConfig, AdRequestInfo requestInfo, boolean isMix, EventListener eventListener, BaseAd baseAd) {
        super(context, requestInfo, adConfig, baseAd, eventListener);
        this.isMix = isMix;
    }

    public void init(JSONObject templateConfig, Map<String, Object> templateExtra, int background) {
        this.templateConfig = templateConfig;
        this.templateExtra = templateExtra;
        setBackgroundColor(background);
    }

    public int getMediaViewWidth() {
        return templateConfig == null ? ViewGroup.LayoutParams.MATCH_PARENT : templateConfig.optInt("width", ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public int getMediaViewHeight() {
        return templateConfig == null ? ViewGroup.LayoutParams.WRAP_CONTENT : templateConfig.optInt("height", ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
