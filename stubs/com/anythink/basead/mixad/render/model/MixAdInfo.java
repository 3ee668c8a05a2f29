// Stand-in for the ad SDK's mix ad info (the real ad SDK can't be had here): the builder keeps each
// value and the getters return them; request info and config come from the request holder, the
// native ad type from the data holder.
package com.anythink.basead.mixad.render.model;

import android.content.Context;
import android.view.View;

import com.anythink.basead.mixad.data.NativeAdDataHolder;
import com.anythink.basead.mixad.data.NativeAdRequestHolder;
import com.anythink.core.api.ATNativeAdInfo;
import com.anythink.core.common.mix.render.api.MixAdEventListener;
import com.anythink.core.common.model.AdConfig;
import com.anythink.core.common.model.AdRequestInfo;

import org.json.JSONObject;

import java.util.Map;

public class MixAdInfo {
    private Context context;
    private ATNativeAdInfo nativeAdInfo;
    private NativeAdDataHolder dataHolder;
    private NativeAdRequestHolder requestHolder;
    private String placementId;
    private MixAdEventListener eventListener;
    private boolean dontCountDown;
    private JSONObject templateConfig;
    private Map<String, Object> templateExtra;
    private View mediationView;

    public Context getContext() {
        return context;
    }

    public ATNativeAdInfo getNativeAdInfo() {
        return nativeAdInfo;
    }

    public AdRequestInfo getRequestInfo() {
        return requestHolder == null ? null : requestHolder.getRequestInfo();
    }

    public AdConfig<?> getAdConfig() {
        return requestHolder == null ? null : requestHolder.getAdConfig();
    }

    public int getNativeAdType() {
        return dataHolder == null ? 0 : dataHolder.getBaseAd().getNativeAdType();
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

    public Map<String, Object> getTemplateExtra() {
        return templateExtra;
    }

    public View getMediationView() {
        return mediationView;
    }

    public void setMediationView(View mediationView) {
        this.mediationView = mediationView;
    }

    public static class Builder {
        private final MixAdInfo info = new MixAdInfo();

        public Builder withContext(Context context) {
            info.context = context;
            return this;
        }

        public Builder withNativeAdInfo(ATNativeAdInfo nativeAdInfo) {
            info.nativeAdInfo = nativeAdInfo;
            return this;
        }

        public Builder withDataHolder(NativeAdDataHolder dataHolder) {
            info.dataHolder = dataHolder;
            return this;
        }

        public Builder withRequestHolder(NativeAdRequestHolder requestHolder) {
            info.requestHolder = requestHolder;
            return this;
        }

        public Builder withPlacementId(String placementId) {
            info.placementId = placementId;
            return this;
        }

        public Builder withEventListener(MixAdEventListener eventListener) {
            info.eventListener = eventListener;
            return this;
        }

        public Builder withDontCountDown(boolean dontCountDown) {
            info.dontCountDown = dontCountDown;
            return this;
        }

        public Builder withTemplateConfig(JSONObject templateConfig) {
            info.templateConfig = templateConfig;
            return this;
        }

        public MixAdInfo build() {
            return info;
        }
    }
}
