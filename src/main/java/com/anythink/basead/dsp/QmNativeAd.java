/*
 * Presents one AiClkAdManager ad object as a native ad for the host's renderer. The constructor
 * reads app information and media size once and sorts the material type into image or video,
 * recording only the matching width and height. bindView registers SDK listeners on one of two
 * targets: the host's own view hierarchy, or, in template rendering, an internal FrameLayout that
 * createMediaView returns. It forwards exposure, click, close and template video events to
 * eventListener. Getters return SDK values while the ad is live and fall back to the base class
 * after destroy clears it.
 */
package com.anythink.basead.dsp;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.basead.adx.model.nativead.NativeAdBase;
import com.anythink.basead.error.AdError2;
import com.anythink.basead.listener.AdShowEvent;
import com.anythink.basead.ui.BaseMediaATView;
import com.anythink.core.common.entity.AdRequestInfo;
import com.anythink.core.common.entity.AdSlotConfig;
import com.qumeng.advlib.core.AppInformation;
import com.qumeng.advlib.core.IMultiAdObject;

import java.util.List;

public final class QmNativeAd extends NativeAdBase {

    private final String tag = getClass().getSimpleName();

    /**
     * Null after destroy, which switches most getters to base-class values.
     */
    IMultiAdObject ad;
    /**
     * The SDK renders into this container in template mode, and createMediaView returns it in that
     * mode.
     */
    FrameLayout mediaContainer;
    /**
     * Read once in the constructor. destroy does not clear it, so the app-info getters keep
     * answering from it afterwards.
     */
    AppInformation appInfo;
    /**
     * Set to 0 in the constructor and not changed in this class; exposed through getViewState.
     */
    int viewState;

    private int videoWidth;
    private int videoHeight;
    private int imageWidth;
    private int imageHeight;

    public QmNativeAd(Context context, IMultiAdObject adObject, AdSlotConfig adSlotConfig, AdRequestInfo adRequestInfo, boolean isReturnCallback) {
        super(context, adSlotConfig, adRequestInfo, isReturnCallback);
        ad = adObject;
        appInfo = adObject.getAppInformation();

        // Using the application context keeps the container from holding the passed context, for
        // example an activity.
        mediaContainer = new FrameLayout(context.getApplicationContext());
        viewState = 0;

        // A null pair, or null components in it, leave the matching dimensions at 0.
        Pair<Integer, Integer> mediaSize = ad.getMediaSize();
        Integer width = null;
        Integer height = null;
        if (mediaSize != null) {
            width = mediaSize.first;
            height = mediaSize.second;
        }
        int materialType = ad.getMaterialType();
        // Types 1 to 3 count as image (creativeType 2), and 4 or 9 count as video (creativeType
        // 1). For example, type 9 at 720x1280 sets only videoWidth 720 and videoHeight 1280. Any
        // other type leaves creativeType as the base class set it and all four sizes at 0.
        switch (materialType) {

            // image materials
            case 1:
            case 2:
            case 3:
                creativeType = 2;
                imageWidth = width != null ? width : 0;
                imageHeight = height != null ? height : 0;
                break;
            // video materials
            case 4:
            case 9:
                creativeType = 1;
                videoWidth = width != null ? width : 0;
                videoHeight = height != null ? height : 0;
                break;
        }
    }

    @Override
    protected final View createDetailView() {
        return null;
    }

    @Override
    public final View createMediaView(Context context, boolean autoPlay, BaseMediaATView.MediaViewCallback callback) {


        try {


            if (ad != null) {

                // In template mode the container is returned even for image materials, because
                // bindView has the SDK draw into it.
                if (isTemplateRender) {

                    return mediaContainer;

                } else if (ad.getMaterialType() == 4 || ad.getMaterialType() == 9) {

                    // When not in template mode, only video materials get a view from the SDK;
                    // image materials fall through to null.
                    return ad.getVideoView(adContext);

                }
            }
        } catch (Exception ignored) {

        }

        // Also reached when ad is null or an SDK call throws.
        return null;
    }

    /**
     * Wires SDK callbacks to eventListener for the host's built view. Any throw is reported as a
     * render failure instead of being propagated.
     */
    @Override
    public final void bindView(View view, List<View> clickViewList, List<View> creativeViewList, FrameLayout.LayoutParams logoLayoutParams) {
        try {
            if (ad == null) {
                Log.e(tag, "prepare: adModel is null");
                return;
            }
            ad.setADStateListener(new IMultiAdObject.ADStateListener() {
                @Override
                public void onAdEvent(int event, Bundle bundle) {
                    // event 2 closes the ad
                    if (event == 2 && eventListener != null) {
                        eventListener.onAdClosed();
                    }
                }
            });


            // Used by both rendering modes: exposure maps to onAdShow and a click maps to
            // onAdClick, while SDK failures reported here are only logged.
            IMultiAdObject.ADEventListener adEventListener = new IMultiAdObject.ADEventListener() {
                @Override
                public void onADExposed() {
                    if (eventListener != null) {
                        eventListener.onAdShow(new AdShowEvent());
                    }
                }

                @Override
                public void onAdClick() {
                    if (eventListener != null) {
                        eventListener.onAdClick(new AdShowEvent());
                    }
                }

                @Override
                public void onAdFailed(String s) {
                    Log.e(tag, "onAdFailed: " + s);
                }
            };

            if (!isTemplateRender) {

                // A root view that is not a ViewGroup gets no event binding but still reaches
                // bindListeners.
                if (view instanceof ViewGroup) {
                    // The presence of creativeViewList chooses the overload; when it is null, only
                    // the click views are registered.
                    if (creativeViewList != null) {
                        ad.bindEvent((ViewGroup) view, clickViewList, creativeViewList, adEventListener);
                    } else {
                        ad.bindEvent((ViewGroup) view, clickViewList, adEventListener);
                    }
                }
            } else {

                // The SDK renders into mediaContainer, which the host obtained earlier from
                // createMediaView.
                ad.bindView(mediaContainer, adEventListener);
            }

            // Media and download listeners are attached only after a bind that did not throw. An
            // exception here is reported as a render failure.
            bindListeners();
        } catch (Throwable e) {
            if (eventListener != null) {
                eventListener.onRenderFail(e.getMessage(), AdError2.create("", String.valueOf(e)));
            }
        }
    }

    /**
     * Called only from bindView after its null check, so ad is non-null here.
     */
    private void bindListeners() {

        ad.setOnMediaStateListener(new IMultiAdObject.OnMediaStateChangeListener() {

            @Override
            public void onHiddenView() {

            }

            @Override
            public void onShowView() {

            }

            @Override
            public void onVideoCompleted() {
                // Video state events are forwarded only in template mode.
                if (isTemplateRender) {
                    if (eventListener != null) {
                        eventListener.onVideoEnd();
                    }
                }
            }

            @Override
            public void onVideoStart(int i) {
                if (isTemplateRender) {
                    if (eventListener != null) {
                        eventListener.onVideoStart();
                    }
                }
            }

            @Override
            public void onBufferProgress(int duration, int buffer) {
                if (isTemplateRender) {
                    if (eventListener != null) {
                        // buffer is treated as a percentage of duration; for example, duration
                        // 30000 with buffer 40 reports progress 12000.
                        eventListener.onVideoProgress(duration, (int) (duration * (buffer / 100f)));
                    }
                }
            }

            @Override
            public void onVideoError(int i, String s) {
                if (isTemplateRender) {
                    if (eventListener != null) {
                        // The SDK error code and message are joined as code>>message, for example
                        // 3>>timeout.
                        eventListener.onRenderFail(s, AdError2.create("", i + ">>" + s));
                    }
                }
            }

            @Override
            public void onPauseVideo() {

            }

            @Override
            public void onStartVideo() {

            }
        });

        ad.setDownloadListener(new IMultiAdObject.ADDownloadListener() {
            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogCancel() {

            }

            @Override
            public void onDownloadStart(boolean fromH5) {

            }

            @Override
            public void onDownloadStop() {

            }

            @Override
            public void onDownloadContinue() {

            }

            @Override
            public void onInstalled() {

            }

            @Override
            public void onDownloadFinished(String s) {

            }
        });
    }

    @Override
    public final void destroy() {
        // Base cleanup runs first, then the SDK object is released. appInfo is kept, so the
        // getters that use it still answer after destroy.
        super.destroy();
        if (ad != null) {
            ad.destroy();
        }
        ad = null;
        mediaContainer = null;
    }

    @Override
    public final View getTwistView() {


        // Falls back to the base view once destroy has cleared ad.
        if (ad != null) {

            return ad.getTwistView(adContext);
        }

        return super.getTwistView();

    }

    @Override
    public final int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public final int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public final int getImageWidth() {
        return imageWidth;
    }

    @Override
    public final int getImageHeight() {
        return imageHeight;
    }

    @Override
    public final String getQmLogo() {


        if (ad != null) {
            return ad.getQMLogo();
        }

        return super.getQmLogo();

    }

    @Override
    public final long getVideoDuration() {


        if (ad != null) {

            return ad.getVideoDuration();
        }

        return super.getVideoDuration();
    }

    @Override
    public final ViewGroup getAdContainer() {
        return null;
    }

    @Override
    public final String getTitle() {


        if (ad != null) return ad.getTitle();


        return super.getTitle();



    }

    @Override
    public final String getDesc() {


        if (ad != null) return ad.getDesc();


        return super.getDesc();
    }

    @Override
    public final String getImageUrl() {


        // Uses the first URL in the SDK's image list; a null or empty list falls back to the base
        // value.
        if (ad != null && ad.getImageUrls() != null && ad.getImageUrls().size() > 0) {

            return ad.getImageUrls().get(0);
        }

        return super.getImageUrl();
    }

    @Override
    public final String getAppLogoUrl() {


        if (ad != null) {

            return ad.getAppLogoUrl();
        }

        return super.getAppLogoUrl();

    }

    @Override
    public final String getActionText() {


        // Interaction type 2 gets a fixed label; other types use the base label.
        if (ad != null && ad.getInteractionType() == 2) {

            return "立即下载";
        }

        return super.getActionText();
    }

    @Override
    public final int getActionType() {


        if (ad != null) {

            // Interaction type 1 maps to action type 3 and type 2 maps to 4; any other value falls
            // back to the base type.
            int type = ad.getInteractionType();

            if (type == 1) {

                return 3;
            } else if (type == 2) {

                return 4;
            }
        }

        return super.getActionType();
    }

    @Override
    public final String getDeveloper() {


        // When the SDK supplied no app information, the base value is returned.
        if (appInfo != null) {
            return appInfo.getDevelopers();
        }

        return super.getDeveloper();
    }

    @Override
    public final String getAppVersion() {


        if (appInfo != null) {
            return appInfo.getAppVersion();
        }

        return super.getAppVersion();

    }

    @Override
    public final String getPrivacyUrl() {


        if (appInfo != null) {
            return appInfo.getPrivacyProtocolUrl();
        }

        return super.getPrivacyUrl();

    }

    @Override
    public final String getPermissionUrl() {


        if (appInfo != null) {
            return appInfo.getPermissionProtocolUrl();
        }

        return super.getPermissionUrl();
    }

    @Override
    public final String getAppName() {


        if (ad != null) return ad.getAppName();


        return super.getAppName();
    }

    @Override
    public final String getFunctionDescUrl() {


        if (appInfo != null) return appInfo.getFunctionDescUrl();


        return super.getFunctionDescUrl();
    }

    @Override
    public final boolean isDownloadAd() {

        // Download ads are those with interaction type 2, the same test getActionText and
        // getActionType use.
        return ad != null && ad.getInteractionType() == 2;
    }

    @Override
    public final int getViewState() {
        return viewState;
    }
}
