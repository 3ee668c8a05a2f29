// Stand-in for the ad SDK's mix ad parameters (the real ad SDK can't be had here): it keeps what
// the SDK sets and hands it on.
package com.anythink.core.common.mix.config;

import android.content.Context;

import com.anythink.core.api.ATNativeAdCustomRender;
import com.anythink.core.api.BaseAd;
import com.anythink.core.common.mix.render.api.MixAdEventListener;
import com.anythink.core.common.model.AdConfig;
import com.anythink.core.common.model.AdRequestInfo;

import org.json.JSONObject;

/**
 * Holds a mix ad's inputs in public fields that callers assign directly; each getter returns its
 * field unchanged, and the server extra info is reached only through its setter.
 */
public class MixAdParams {
    public Context context;
    public BaseAd baseAd;
    public ATNativeAdCustomRender customRender;
    public AdConfig<?> requestConfig;
    public AdRequestInfo requestExtras;
    public String placementId;
    public MixAdEventListener eventListener;
    public boolean dontCountDown;
    public JSONObject templateConfig;
    private MixServerExtraInfo serverExtraInfo;

    public void setServerExtraInfo(MixServerExtraInfo serverExtraInfo) {
        this.serverExtraInfo = serverExtraInfo;
    }

    public MixServerExtraInfo getServerExtraInfo() {
        return serverExtraInfo;
    }

    public BaseAd getBaseAd() {
        return baseAd;
    }

    public Context getContext() {
        return context;
    }

    public ATNativeAdCustomRender getCustomRender() {
        return customRender;
    }

    public AdConfig<?> getRequestConfig() {
        return requestConfig;
    }

    public AdRequestInfo getRequestExtras() {
        return requestExtras;
    }

    public String getPlacementId() {
        return placementId;
    }

    public MixAdEventListener getEventListener() {
        return eventListener;
    }

    public boolean isDontCountDown() {
        return dontCountDown;
    }

    public JSONObject getTemplateConfig() {
        return templateConfig;
    }
}
