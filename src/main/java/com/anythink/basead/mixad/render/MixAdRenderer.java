/*
 * Renders a third-party native ad with the SDK's own views. A MixAdInfo, built in the constructor
 * from MixAdParams or passed in ready-made, holds the context, request info, config, native ad
 * info and event listener. createAdView turns it into a custom-render, native template, banner,
 * full- or half-screen, or splash view, chosen by the request's showType and extra params, and
 * routes the base ad's native events to the MixAdEventListener. show registers callbacks and the
 * render listener under the placement id, may cache a mediation view on the MixAdInfo for
 * createAdView to reuse, and then starts BaseATActivity.
 */
package com.anythink.basead.mixad.render;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.basead.error.AdShowError;
import com.anythink.basead.mixad.MixAdShowRegistry;
import com.anythink.basead.mixad.data.MixNativeExtraParams;
import com.anythink.basead.mixad.data.NativeAdDataHolder;
import com.anythink.basead.mixad.data.NativeAdRequestHolder;
import com.anythink.basead.mixad.render.model.MixAdInfo;
import com.anythink.basead.mixad.shake.ShakeInteractionHelper;
import com.anythink.basead.show.AdShowEvent;
import com.anythink.basead.show.AdShowManager;
import com.anythink.basead.ui.BaseATActivity;
import com.anythink.basead.ui.thirdparty.ThirdPartyBannerATView;
import com.anythink.basead.ui.thirdparty.ThirdPartyBaseNativeATView;
import com.anythink.basead.ui.thirdparty.ThirdPartyFullScreenATView;
import com.anythink.basead.ui.thirdparty.ThirdPartyHalfScreenATView;
import com.anythink.basead.ui.thirdparty.ThirdPartyNativeTemplateView;
import com.anythink.basead.ui.thirdparty.ThirdPartySelfRenderScreenATView;
import com.anythink.basead.ui.thirdparty.ThirdPartySplashATView;
import com.anythink.core.api.ATNativeAdCustomRender;
import com.anythink.core.api.ATNativeAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.BaseAd;
import com.anythink.core.basead.params.AdShowParams;
import com.anythink.core.common.base.NativeRenderHelper;
import com.anythink.core.common.mix.InteractionListener;
import com.anythink.core.common.mix.ad.MixBaseAd;
import com.anythink.core.common.mix.config.MixAdParams;
import com.anythink.core.common.mix.render.ClickAreaEventListener;
import com.anythink.core.common.mix.render.api.AdViewRenderer;
import com.anythink.core.common.mix.render.api.MixAdEventListener;
import com.anythink.core.common.mix.render.api.MixAdView;
import com.anythink.core.common.mix.render.api.MixNativeAdInfo;
import com.anythink.core.common.model.AdConfig;
import com.anythink.core.common.model.AdRequestInfo;
import com.anythink.core.common.util.ScreenUtil;

import java.lang.ref.WeakReference;

/**
 * 混合渲染能力，实现了对第三方自渲染广告的SDK渲染
 */
public class MixAdRenderer implements AdViewRenderer {


    private static final String TAG = "MixAdRenderer";

    /**
     * Null when built from params whose base ad is not a MixBaseAd, or from a null MixAdInfo;
     * createAdView then returns null and show does nothing.
     */
    private MixAdInfo mixAdInfo;

    public MixAdRenderer(final MixAdParams mixAdParams) {
        if (mixAdParams != null) {
            BaseAd baseAd = mixAdParams.getBaseAd();
            // Only a MixBaseAd gets a MixAdInfo; any other base ad, or null params, leaves
            // mixAdInfo null.
            if (baseAd instanceof MixBaseAd) {
                Context context = mixAdParams.getContext();
                ATNativeAdCustomRender customRender = mixAdParams.getCustomRender();
                MixBaseAd mixBaseAd = (MixBaseAd) baseAd;
                NativeAdDataHolder dataHolder = new NativeAdDataHolder(mixBaseAd);
                // The data and request holders wrap the same MixBaseAd, and the request holder
                // also takes the params' request config and extras.
                NativeAdRequestHolder requestHolder = new NativeAdRequestHolder(mixBaseAd, mixAdParams.getRequestConfig(), mixAdParams.getRequestExtras());
                MixAdInfo.Builder builder = new MixAdInfo.Builder().withContext(context);//设置上下文
                ThirdPartyNativeAdInfo thirdPartyNativeAdInfo = new ThirdPartyNativeAdInfo(baseAd);

                //构建广告数据
                NativeAdMaterial adMaterial = new NativeAdMaterial(baseAd);
                // The native ad info carries the material built from the base ad and the caller's
                // custom render, which may be null; createAdView and show read the custom render
                // back through MixNativeAdInfo.
                thirdPartyNativeAdInfo.setAdMaterial(adMaterial);

                //设置Renderer
                thirdPartyNativeAdInfo.setCustomRender(customRender);

                // Placement id, event listener, count-down flag and template config are read from
                // the params once, here.
                mixAdInfo = builder.withNativeAdInfo(thirdPartyNativeAdInfo).withDataHolder(dataHolder).withRequestHolder(requestHolder).withPlacementId(mixAdParams.getPlacementId()).withEventListener(mixAdParams.getEventListener()).withDontCountDown(mixAdParams.isDontCountDown()).withTemplateConfig(mixAdParams.getTemplateConfig()).build();
            }
        }

    }


    /**
     * 创建NativeAd info
     */
    private static ATNativeAdInfo buildNativeAdInfo(ATNativeAdCustomRender customRender, BaseAd baseAd) {
        // Repeats the native ad info setup of the params constructor: material from the base ad
        // plus the given custom render.
        ThirdPartyNativeAdInfo atNativeAdInfo = new ThirdPartyNativeAdInfo(baseAd);
        NativeAdMaterial adMaterial = new NativeAdMaterial(baseAd);
        atNativeAdInfo.setAdMaterial(adMaterial);
        atNativeAdInfo.setCustomRender(customRender);
        return atNativeAdInfo;
    }

    /**
     * Takes a ready MixAdInfo; a null one makes createAdView return null and show return at once.
     */
    public MixAdRenderer(MixAdInfo mixAdInfo) {
        this.mixAdInfo = mixAdInfo;
    }

    @Override
    public final MixAdView createAdView() {
        // The local copy serves only this null guard; the rest of the method reads the field.
        MixAdInfo mixAdInfo = this.mixAdInfo;
        if (mixAdInfo == null) {
            return null;
        }

        MixAdView adView = null;

        // The try covers all view creation. Any Throwable, such as a native ad info that is null
        // or not a MixNativeAdInfo, ends in returning whatever adView holds, usually null.
        try {
            AdRequestInfo adRequestInfo = this.mixAdInfo.getRequestInfo();
            AdConfig adConfig = this.mixAdInfo.getAdConfig();


            Context context = this.mixAdInfo.getContext();
            // nativeAdType is passed unchanged to the custom-render, full-screen and half-screen
            // views.
            int nativeAdType = this.mixAdInfo.getNativeAdType();
            String placementId = this.mixAdInfo.getPlacementId();
            // These defaults hold when extraParams is not MixNativeExtraParams: renderer type 2
            // gets no interaction listener, scene 1 picks the full-screen view, and self-render
            // true skips the custom render path.
            int nativeRendererType = 2;

            if (context == null || adRequestInfo == null || adConfig == null) {
                return null;
            }
            int placementScene = 1;

            if (context instanceof Activity) {
                WeakReference<Context> contextWeakReference = new WeakReference<Context>(context);
                context = contextWeakReference.get();
            }

            boolean isSelfRenderView = true;
            MixNativeExtraParams mixNativeExParams = null;

            // Only MixNativeExtraParams overrides the three defaults; otherwise mixNativeExParams
            // stays null and the shake helper receives null.
            if (adRequestInfo.extraParams instanceof MixNativeExtraParams) {
                mixNativeExParams = (MixNativeExtraParams) adRequestInfo.extraParams;

                isSelfRenderView = mixNativeExParams.isSelfRender();

                placementScene = mixNativeExParams.getPlacementScene();

                nativeRendererType = mixNativeExParams.getRendererType();
            }

            // showType from the request decides both the custom-render init below and the view
            // switch.
            final int showType = adRequestInfo.showType;

            ATNativeAdInfo atNativeAdInfo = this.mixAdInfo.getNativeAdInfo();
            final MixNativeAdInfo mixNativeAdInfo = (MixNativeAdInfo) atNativeAdInfo;
            // Every view built below uses the base ad taken from the native ad info.
            final BaseAd baseAd = mixNativeAdInfo.getBaseAd();

            //Apply interaction design
            final ShakeInteractionHelper mixInteractionHelper = new ShakeInteractionHelper(context, baseAd, mixNativeExParams);
            // Stored on the native ad info whichever branch is taken below.
            mixNativeAdInfo.setInteractionHelper(mixInteractionHelper);

            //Handle custom render ad
            final ATNativeAdCustomRender customRender = mixNativeAdInfo.getCustomRender();
            // The custom render path runs only when a custom render exists and the extra params
            // say not self-render; if no view comes out of it, the showType switch below still
            // runs.
            if (customRender != null && !isSelfRenderView) {
                View view = this.mixAdInfo.getMediationView();
                // A mediation view cached earlier by show is reused, so the custom render is asked
                // only when none was stored.
                if (view == null) {
                    view = customRender.getMediationViewFromNativeAd(atNativeAdInfo, NativeRenderHelper.buildRenderExtra(baseAd, mixNativeAdInfo.getRenderExtra()));
                }

                if (view != null) {
                    //走SDK渲染流程
                    ThirdPartySelfRenderScreenATView selfRenderView = new ThirdPartySelfRenderScreenATView(context, adRequestInfo, adConfig, placementId, showType, nativeAdType, baseAd, view, mixNativeAdInfo.getAdPrepareInfo());

                    // Only showType 2 and 4 get the event listener and init; other show types
                    // return the view as constructed.
                    if (showType == 2 || showType == 4) {
                        selfRenderView.setMixNativeAdEventListener(this.mixAdInfo.getEventListener());
                        selfRenderView.init();
                    }

                    return selfRenderView;
                }
            }

            int sizePx = 0;
            InteractionListener interactionListener = null;

            // Only renderer type 1 builds an interaction listener. For example, showType 3 asks
            // for a dp2px(100) by dp2px(100) pixel area, while showType 0 leaves the size at 0.
            // With any other renderer type, the views below get a null listener.
            if (nativeRendererType == 1) {
                switch (showType) {
                    case 2:
                        sizePx = ScreenUtil.dp2px(context, 50.0f);
                        break;

                    case 3:
                        sizePx = ScreenUtil.dp2px(context, 100.0f);
                        break;

                    case 4:
                        sizePx = ScreenUtil.dp2px(context, 100.0f);
                        break;
                }

                //交互能力
                interactionListener = mixInteractionHelper.createInteractionListener(sizePx, sizePx, null);
            }


            // Show types other than 0, 2, 3 and 4 build nothing and end with a null view.
            switch (showType) {
                case 0: {
                    MixAdInfo info = this.mixAdInfo;
                    if (info == null) {
                        return null;
                    }
                    MixAdEventListener nativeEventListener = info.getEventListener();

                    // All four view callbacks forward to the event listener when it is present,
                    // and a feedback request is reported as onClose.
                    ThirdPartyNativeTemplateView nativeTemplateView = new ThirdPartyNativeTemplateView(context, adConfig, adRequestInfo, true, new ThirdPartyBaseNativeATView.EventListener() {
                        @Override
                        public final void onLeaveApp() {
                            if (nativeEventListener != null) {
                                nativeEventListener.onLeaveApp();
                            }
                        }

                        @Override
                        public final void showFeedbackInfo() {
                            if (nativeEventListener != null) {
                                nativeEventListener.onClose();
                            }
                        }

                        @Override
                        public final void onDeeplinkCallback(boolean result) {
                            if (nativeEventListener != null) {
                                nativeEventListener.onDeeplinkCallback(result);
                            }
                        }

                        @Override
                        public final void onDownloadConfirm(Context context, View view, ATNetworkConfirmInfo networkConfirmInfo) {
                            if (nativeEventListener != null) {
                                nativeEventListener.onDownloadConfirmCallback(context, view, networkConfirmInfo);
                            }
                        }
                    }, baseAd);
                    // extraParams is used here without a null check, so a null extraParams throws,
                    // and the method returns null.
                    nativeTemplateView.init(info.getTemplateConfig(), info.getTemplateExtra(), adRequestInfo.extraParams.bg());

                    //通过模板接口获取模板提供的广区
                    nativeTemplateView.setLayoutParams(new ViewGroup.LayoutParams(nativeTemplateView.getMediaViewWidth(), nativeTemplateView.getMediaViewHeight()));

                    // Returned with layout params sized to the width and height of the template's
                    // media view.
                    return nativeTemplateView;
                }
                case 2: {
                    MixAdInfo info = this.mixAdInfo;
                    if (info == null) {
                        return null;
                    }
                    // A one-element array so that the listener registered below can set it; the
                    // impression is forwarded at most once per created view, and each createAdView
                    // call starts again from false.
                    final boolean[] impressed = {false};
                    MixAdEventListener nativeEventListener = info.getEventListener();

                    ThirdPartyBannerATView bannerView = new ThirdPartyBannerATView(context, baseAd, adRequestInfo, adConfig, new ThirdPartyBaseNativeATView.EventListener() {
                        @Override
                        public final void onLeaveApp() {
                            if (nativeEventListener != null) {
                                nativeEventListener.onLeaveApp();
                            }
                        }

                        @Override
                        public final void showFeedbackInfo() {
                            if (nativeEventListener != null) {
                                nativeEventListener.onClose();
                            }
                        }

                        @Override
                        public final void onDeeplinkCallback(boolean result) {
                            if (nativeEventListener != null) {
                                nativeEventListener.onDeeplinkCallback(result);
                            }
                        }

                        @Override
                        public final void onDownloadConfirm(Context context, View view, ATNetworkConfirmInfo networkConfirmInfo) {
                            if (nativeEventListener != null) {
                                nativeEventListener.onDownloadConfirmCallback(context, view, networkConfirmInfo);
                            }
                        }
                    });

                    // Routes the base ad's own native events through MixBannerEventListener to the
                    // same MixAdEventListener the view callbacks use.
                    baseAd.setNativeEventListener(new MixBannerEventListener(this, impressed, nativeEventListener, bannerView));
                    adView = bannerView;
                }
                break;
                case 3:
                    // Scene 1, the default, gives the full-screen view and any other scene the
                    // half-screen one; this show type sets no native event listener on the base
                    // ad.
                    if (placementScene == 1) {
                        adView = new ThirdPartyFullScreenATView(context, adRequestInfo, adConfig, placementId, showType, nativeAdType, baseAd, interactionListener);
                    } else {
                        adView = new ThirdPartyHalfScreenATView(context, adRequestInfo, adConfig, placementId, showType, nativeAdType, baseAd, interactionListener);
                    }
                    break;
                case 4: {
                    MixAdInfo info = this.mixAdInfo;
                    if (info == null) {
                        return null;
                    }
                    final boolean[] impressed = {false};
                    MixAdEventListener nativeEventListener = info.getEventListener();
                    // Receives the interaction listener built above, which is null unless the
                    // renderer type is 1.
                    final ThirdPartySplashATView splashView = new ThirdPartySplashATView(context, adRequestInfo, adConfig, new ThirdPartyBaseNativeATView.EventListener() {
                        @Override
                        public final void onLeaveApp() {
                            if (nativeEventListener != null) {
                                nativeEventListener.onLeaveApp();
                            }
                        }

                        @Override
                        public final void showFeedbackInfo() {
                            if (nativeEventListener != null) {
                                nativeEventListener.onClose();
                            }
                        }

                        @Override
                        public final void onDeeplinkCallback(boolean result) {
                            if (nativeEventListener != null) {
                                nativeEventListener.onDeeplinkCallback(result);
                            }
                        }

                        @Override
                        public final void onDownloadConfirm(Context context, View view, ATNetworkConfirmInfo networkConfirmInfo) {
                            if (nativeEventListener != null) {
                                nativeEventListener.onDownloadConfirmCallback(context, view, networkConfirmInfo);
                            }
                        }
                    }, "", baseAd, interactionListener);

                    // Splash events go through MixSplashEventListener, which also reacts to video
                    // start on this view.
                    baseAd.setNativeEventListener(new MixSplashEventListener(this, impressed, nativeEventListener, splashView));

                    // With the params constructor, this flag comes from
                    // MixAdParams.isDontCountDown through the builder.
                    splashView.setDontCountDown(info.isDontCountDown());
                    adView = splashView;
                }
                break;
            }
        } catch (Throwable e) {
        }
        // Null whenever no case assigned a view or an exception was caught.
        return adView;
    }

    /**
     * Nothing happens when the activity, show params or mixAdInfo is null; the render listener is
     * then not stored.
     */
    @Override
    public final void show(final Activity activity, final AdShowParams adShowParams, final AdViewRenderer.RenderListener rendererListener) {
        if (activity == null || adShowParams == null || mixAdInfo == null) {
            return;
        }
        // The caller's show params are overwritten with this ad's config and request info before
        // they reach the activity.
        adShowParams.adConfig = mixAdInfo.getAdConfig();
        adShowParams.requestInfo = mixAdInfo.getRequestInfo();

        final String placementId = adShowParams.placementId;

        final MixAdEventListener adEventListener = mixAdInfo.getEventListener();
        //set show callback
        AdShowManager.getInstance().register(placementId, new AdShowManager.ShowListener() {
            @Override
            public final void onShow(AdShowEvent adShowEvent) {
                if (adEventListener != null) {
                    adEventListener.onAdImpressed();
                }
            }

            // Rewards are not forwarded to the mix listener.
            @Override
            public final void onAdRewarded() {

            }

            @Override
            public final void onVideoError(AdShowError error) {
                if (adEventListener != null) {
                    if (error != null) {
                        adEventListener.onVideoError(error.getCode(), error.getDesc());
                    } else {
                        // A null error is reported with empty code and description.
                        adEventListener.onVideoError("", "");
                    }
                }
            }

            @Override
            public final void onVideoStart() {
                if (adEventListener != null) {
                    adEventListener.onAdVideoStart();
                }
            }

            @Override
            public final void onVideoEnd() {
                if (adEventListener != null) {
                    adEventListener.onAdVideoEnd();
                }
            }

            @Override
            public final void onClose() {
                // Unregistered before the listener is notified, so the removal has already
                // happened even if the listener throws.
                AdShowManager.getInstance().unregister(placementId);
                if (adEventListener != null) {
                    adEventListener.onClose();
                }
            }

            @Override
            public final void onClick(AdShowEvent adShowEvent) {
                // The clicked area is stored before onAdClicked so a ClickAreaEventListener can
                // read it during that call; the view argument passed on is always null.
                if (adEventListener instanceof ClickAreaEventListener && adShowEvent != null) {
                    ((ClickAreaEventListener) adEventListener).setClickedArea(adShowEvent.clickedArea);
                }
                if (adEventListener != null) {
                    adEventListener.onAdClicked(null);
                }
            }

            @Override
            public final void onDeeplink(boolean deeplinkResult) {
                if (adEventListener != null) {
                    adEventListener.onDeeplinkCallback(deeplinkResult);
                }
            }
        });

        // Both entries use the same placement id as the show listener.
        MixAdShowRegistry.getInstance().putRenderListener(placementId, rendererListener);
        MixAdShowRegistry.getInstance().putMixAdInfo(placementId, this.mixAdInfo);

        MixAdInfo mixAdInfo = this.mixAdInfo;
        if (mixAdInfo != null) {
            AdRequestInfo adRequestInfo = mixAdInfo.getRequestInfo();
            // Mirrors the custom render path of createAdView: only a non-self-render
            // MixNativeExtraParams request with a custom render can supply a mediation view.
            if (adRequestInfo.extraParams instanceof MixNativeExtraParams && !((MixNativeExtraParams) adRequestInfo.extraParams).isSelfRender()) {

                ATNativeAdInfo atNativeAdInfo = mixAdInfo.getNativeAdInfo();

                if (atNativeAdInfo instanceof MixNativeAdInfo) {
                    final MixNativeAdInfo mixNativeAdInfo = (MixNativeAdInfo) atNativeAdInfo;
                    final BaseAd baseAd = mixNativeAdInfo.getBaseAd();
                    final ATNativeAdCustomRender customRender = mixNativeAdInfo.getCustomRender();
                    if (customRender != null) {
                        View mediationView = customRender.getMediationViewFromNativeAd(atNativeAdInfo, NativeRenderHelper.buildRenderExtra(baseAd, mixNativeAdInfo.getRenderExtra()));
                        if (mediationView != null) {
                            // Cached so that createAdView reuses this view instead of asking the
                            // custom render again, and the flag tells the show params that one
                            // exists.
                            mixAdInfo.setMediationView(mediationView);
                            adShowParams.hasMediationView = true;
                        }
                    }
                }
            }
        }

        // Started last, once the show listener, render listener, mix ad info and any mediation
        // view are in place under the placement id.
        BaseATActivity.start(activity, adShowParams);
    }


    /**
     * String form of the size switch in createAdView: "2" gives dp2px(50), "3" and "4" give
     * dp2px(100), and anything else gives 0; a null showType throws from the string switch.
     */
    private static int resolveSizePx(Context context, String showType) {
        switch (showType) {
            case "2":
                return ScreenUtil.dp2px(context, 50.0f);

            case "3":
                return ScreenUtil.dp2px(context, 100.0f);

            case "4":
                return ScreenUtil.dp2px(context, 100.0f);

            default:
                return 0;
        }
    }

    /**
     * Builds the same splash view as showType 4 in createAdView, but from the given MixAdInfo
     * instead of the field, with the same one-time impression flag and listener routing.
     */
    private MixAdView createSplashView(MixAdInfo mixAdInfo, final BaseAd baseAd, Context context, final AdRequestInfo adRequestInfo, AdConfig adConfig,
                                      InteractionListener interactionListener) {

        if (mixAdInfo == null) {
            return null;
        }
        final boolean[] impressed = {false};
        MixAdEventListener nativeEventListener = mixAdInfo.getEventListener();
        final ThirdPartySplashATView splashView = new ThirdPartySplashATView(context, adRequestInfo, adConfig, new ThirdPartyBaseNativeATView.EventListener() {
            @Override
            public final void onLeaveApp() {
                if (nativeEventListener != null) {
                    nativeEventListener.onLeaveApp();
                }
            }

            @Override
            public final void showFeedbackInfo() {
                if (nativeEventListener != null) {
                    nativeEventListener.onClose();
                }
            }

            @Override
            public final void onDeeplinkCallback(boolean result) {
                if (nativeEventListener != null) {
                    nativeEventListener.onDeeplinkCallback(result);
                }
            }

            @Override
            public final void onDownloadConfirm(Context context, View view, ATNetworkConfirmInfo networkConfirmInfo) {
                if (nativeEventListener != null) {
                    nativeEventListener.onDownloadConfirmCallback(context, view, networkConfirmInfo);
                }
            }
        }, "", baseAd, interactionListener);

        baseAd.setNativeEventListener(new MixSplashEventListener(this, impressed, nativeEventListener, splashView));

        splashView.setDontCountDown(mixAdInfo.isDontCountDown());

        return splashView;
    }


    /**
     * Builds the same banner view as showType 2 in createAdView from the given MixAdInfo,
     * registering MixBannerEventListener on the base ad.
     */
    private MixAdView createBannerView(final MixAdInfo mixAdInfo, BaseAd baseAd, Context context, final AdRequestInfo adRequestInfo, AdConfig<?> adConfig) {
        if (mixAdInfo == null) {
            return null;
        }
        final boolean[] impressed = {false};
        MixAdEventListener nativeEventListener = mixAdInfo.getEventListener();
        ThirdPartyBannerATView bannerView = new ThirdPartyBannerATView(context, baseAd, adRequestInfo, adConfig, new ThirdPartyBaseNativeATView.EventListener() {
            @Override
            public final void onLeaveApp() {
                if (nativeEventListener != null) {
                    nativeEventListener.onLeaveApp();
                }
            }

            @Override
            public final void showFeedbackInfo() {
                if (nativeEventListener != null) {
                    nativeEventListener.onClose();
                }
            }

            @Override
            public final void onDeeplinkCallback(boolean result) {
                if (nativeEventListener != null) {
                    nativeEventListener.onDeeplinkCallback(result);
                }
            }

            @Override
            public final void onDownloadConfirm(Context context, View view, ATNetworkConfirmInfo networkConfirmInfo) {
                if (nativeEventListener != null) {
                    nativeEventListener.onDownloadConfirmCallback(context, view, networkConfirmInfo);
                }
            }
        });

        baseAd.setNativeEventListener(new MixBannerEventListener(this, impressed, nativeEventListener, bannerView));
        return bannerView;

    }

    /**
     * Builds the same native template view as showType 0 in createAdView; the request's
     * extraParams must be non-null for the bg() call.
     */
    private MixAdView createNativeTemplateView(MixAdInfo mixAdInfo, BaseAd baseAd, Context context, final AdRequestInfo adRequestInfo, AdConfig<?> adConfig) {
        if (mixAdInfo == null) {
            return null;
        }
        MixAdEventListener nativeEventListener = mixAdInfo.getEventListener();
        ThirdPartyNativeTemplateView nativeTemplateView = new ThirdPartyNativeTemplateView(context, adConfig, adRequestInfo, true, new ThirdPartyBaseNativeATView.EventListener() {
            @Override
            public final void onLeaveApp() {
                if (nativeEventListener != null) {
                    nativeEventListener.onLeaveApp();
                }
            }

            @Override
            public final void showFeedbackInfo() {
                if (nativeEventListener != null) {
                    nativeEventListener.onClose();
                }
            }

            @Override
            public final void onDeeplinkCallback(boolean result) {
                if (nativeEventListener != null) {
                    nativeEventListener.onDeeplinkCallback(result);
                }
            }

            @Override
            public final void onDownloadConfirm(Context context, View view, ATNetworkConfirmInfo networkConfirmInfo) {
                if (nativeEventListener != null) {
                    nativeEventListener.onDownloadConfirmCallback(context, view, networkConfirmInfo);
                }
            }
        }, baseAd);
        nativeTemplateView.init(mixAdInfo.getTemplateConfig(), mixAdInfo.getTemplateExtra(), adRequestInfo.extraParams.bg());

        //通过模板接口获取模板提供的广区
        nativeTemplateView.setLayoutParams(new ViewGroup.LayoutParams(nativeTemplateView.getMediaViewWidth(), nativeTemplateView.getMediaViewHeight()));

        return nativeTemplateView;
    }

    /**
     * Same mediation view lookup as in show, but reports the result as a boolean instead of
     * setting hasMediationView. It gives false for a null info, a self-render or
     * non-MixNativeExtraParams request, a native ad info that is not a MixNativeAdInfo, a missing
     * custom render, or a null view.
     */
    private static boolean bindMediationView(MixAdInfo mixAdInfo) {
        if (mixAdInfo == null) {
            return false;
        }
        AdRequestInfo adRequestInfo = mixAdInfo.getRequestInfo();
        if (adRequestInfo.extraParams instanceof MixNativeExtraParams && !((MixNativeExtraParams) adRequestInfo.extraParams).isSelfRender()) {

            ATNativeAdInfo atNativeAdInfo = mixAdInfo.getNativeAdInfo();

            if (atNativeAdInfo instanceof MixNativeAdInfo) {
                final MixNativeAdInfo mixNativeAdInfo = (MixNativeAdInfo) atNativeAdInfo;
                final BaseAd baseAd = mixNativeAdInfo.getBaseAd();
                final ATNativeAdCustomRender customRender = mixNativeAdInfo.getCustomRender();
                if (customRender != null) {
                    View mediationView = customRender.getMediationViewFromNativeAd(atNativeAdInfo, NativeRenderHelper.buildRenderExtra(baseAd, mixNativeAdInfo.getRenderExtra()));
                    if (mediationView != null) {
                        mixAdInfo.setMediationView(mediationView);
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
