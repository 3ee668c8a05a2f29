// Stand-in for the ad SDK's DSP native ad base (the real ad SDK can't be had here): it keeps the
// context, the render mode of the slot and the event listener; its getters give what a native ad
// without that data has (null, 0 or false).
package com.anythink.basead.adx.model.nativead;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.basead.error.AdError2;
import com.anythink.basead.listener.AdShowListener;
import com.anythink.basead.ui.BaseMediaATView;
import com.anythink.core.common.entity.AdRequestInfo;
import com.anythink.core.common.entity.AdSlotConfig;

import java.util.List;

public abstract class NativeAdBase {
    protected final Context adContext;
    protected final boolean isTemplateRender;
    protected int creativeType;
    protected EventListener eventListener;

    public NativeAdBase(Context context, AdSlotConfig adSlotConfig, AdRequestInfo adRequestInfo, boolean isReturnCallback) {
        this.adContext = context;
        this.isTemplateRender = adSlotConfig != null && adSlotConfig.isTemplateRender();
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public int getCreativeType() {
        return creativeType;
    }

    protected abstract View createDetailView();

    public abstract View createMediaView(Context context, boolean autoPlay, BaseMediaATView.MediaViewCallback callback);

    public abstract void bindView(View view, List<View> clickViewList, List<View> creativeViewList, FrameLayout.LayoutParams logoLayoutParams);

    public void destroy() {
        eventListener = null;
    }

    public View getTwistView() {
        return null;
    }

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract int getImageWidth();

    public abstract int getImageHeight();

    public String getQmLogo() {
        return null;
    }

    public long getVideoDuration() {
        return 0;
    }

    public abstract ViewGroup getAdContainer();

    public String getTitle() {
        return null;
    }

    public String getDesc() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    public String getAppLogoUrl() {
        return null;
    }

    public String getActionText() {
        return null;
    }

    public int getActionType() {
        return 0;
    }

    public String getDeveloper() {
        return null;
    }

    public String getAppVersion() {
        return null;
    }

    public String getPrivacyUrl() {
        return null;
    }

    public String getPermissionUrl() {
        return null;
    }

    public String getAppName() {
        return null;
    }

    public String getFunctionDescUrl() {
        return null;
    }

    public boolean isDownloadAd() {
        return false;
    }

    public abstract int getViewState();

    public interface EventListener extends AdShowListener {
        void onVideoStart();

        void onVideoEnd();

        void onVideoProgress(int duration, int progress);

        void onRenderFail(String message, AdError2 error);
    }
}
