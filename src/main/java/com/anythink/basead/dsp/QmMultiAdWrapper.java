/*
 * Adapts one loaded AiClkAdManager ad object to the host's showable model. Each show method passes
 * the SDK an activity or container plus a callback bridge that forwards SDK events to the
 * AdShowListener set through setListener. The listener field is read each time an event fires, so
 * events that arrive while none is set are dropped. After destroy the ad reference is null:
 * isValid turns false, and each show method reports failure or closure without touching the SDK.
 * Native rendering is delegated to QmNativeAd through createAdView.
 */
package com.anythink.basead.dsp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.basead.adx.model.DspAdModel;
import com.anythink.basead.adx.model.DspAdShowable;
import com.anythink.basead.adx.model.nativead.NativeAdBase;
import com.anythink.basead.error.AdError2;
import com.anythink.basead.listener.AdShowEvent;
import com.anythink.basead.listener.AdShowListener;
import com.anythink.basead.listener.RewardVideoAdListener;
import com.anythink.core.common.entity.AdRequestInfo;
import com.anythink.core.common.entity.AdSlotConfig;
import com.qumeng.advlib.core.AdRequestParam;
import com.qumeng.advlib.core.IMultiAdObject;

import java.util.Map;

public final class QmMultiAdWrapper implements DspAdModel, DspAdShowable {
    /**
     * Null after destroy; every SDK call checks it first.
     */
    private IMultiAdObject multiAd;
    /**
     * Read inside each callback, so replacing it during a show redirects the events that follow.
     */
    AdShowListener listener;
    /**
     * When non-null, createAdView returns it instead of building a new native ad.
     */
    NativeAdBase cachedNativeAd;

    public QmMultiAdWrapper(IMultiAdObject multiAd) {
        this.multiAd = multiAd;
    }

    @Override
    public final boolean isValid() {
        // False once destroy has run, or if the wrapper was built with a null ad object.
        return multiAd != null;
    }

    @Override
    public final void setListener(AdShowListener listener) {
        this.listener = listener;
    }

    @Override
    public final void destroy() {
        // Releases the SDK object once; later calls find null and do nothing.
        if (multiAd != null) {
            multiAd.destroy();
        }
        multiAd = null;
    }

    @Override
    public final void showRewardVideo(Activity activity, final Map<String, Object> map, final int requestType, String requestImpressionId, String unitGroupUnitId, String sceneId) {
        // Needs both an activity and a live ad; otherwise control falls through to the show
        // failure below.
        if (activity != null && multiAd != null) {
            multiAd.showRewardVideo(activity, new AdRequestParam.ADRewardVideoListener() {
                @Override
                public final void onAdClick(Bundle bundle) {
                    // Reward-specific events reach the listener only if it is a
                    // RewardVideoAdListener; a plain AdShowListener receives just the show event.
                    if (listener != null && listener instanceof RewardVideoAdListener) {
                        ((RewardVideoAdListener) listener).onAdClick(new AdShowEvent());
                    }
                }

                @Override
                public final void onAdClose(Bundle bundle) {
                    if (listener != null && listener instanceof RewardVideoAdListener) {
                        ((RewardVideoAdListener) listener).onAdClosed();
                    }
                }

                @Override
                public final void onAdShow(Bundle bundle) {
                    // A show is forwarded to any listener type, then also reported as video play
                    // start for reward listeners.
                    if (listener != null) {
                        listener.onAdShow(new AdShowEvent());
                    }

                    if (listener != null && listener instanceof RewardVideoAdListener) {
                        ((RewardVideoAdListener) listener).onVideoAdPlayStart();
                    }
                }

                @Override
                public final void onReward(Bundle bundle) {
                    if (listener != null && listener instanceof RewardVideoAdListener) {
                        ((RewardVideoAdListener) listener).onRewarded();
                    }
                }

                // Skips are not forwarded to the listener.
                @Override
                public final void onSkippedVideo(Bundle bundle) {

                }

                @Override
                public final void onVideoComplete(Bundle bundle) {
                    if (listener != null && listener instanceof RewardVideoAdListener) {
                        ((RewardVideoAdListener) listener).onVideoAdPlayEnd();
                    }
                }

                @Override
                public final void onVideoError(Bundle bundle) {
                    // A video error becomes a show failure with an empty error code.
                    if (listener != null && listener instanceof RewardVideoAdListener) {
                        ((RewardVideoAdListener) listener).onShowFailed(AdError2.create("", "Callback VideoError"));
                    }
                }
            });

            // Returning here stops the fallback failure below from firing after a show has
            // started.
            return;
        }

        if (listener != null) {
            listener.onShowFailed(AdError2.create("", "DSP Model is empty"));
        }
    }

    @Override
    public final void showInteractionAd(Activity activity, final Map<String, Object> map, final int requestType, String requestImpressionId, String unitGroupUnitId, String sceneId) {
        // Interaction ads forward each event to any listener type, unlike the reward path, which
        // needs a RewardVideoAdListener.
        if (activity != null && multiAd != null) {
            multiAd.showInteractionAd(activity, new AdRequestParam.ADInteractionListener() {
                @Override
                public final void onAdClick() {
                    if (listener != null) {
                        listener.onAdClick(new AdShowEvent());
                    }
                }

                @Override
                public final void onAdClose(Bundle bundle) {
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                }

                @Override
                public final void onADExposed() {
                    if (listener != null) {
                        listener.onAdShow(new AdShowEvent());
                    }
                }

                @Override
                public final void onAdFailed(String s) {
                    if (listener != null) {
                        listener.onShowFailed(AdError2.create("", "Callback VideoError," + s));
                    }
                }
            });
            return;
        }

        if (listener != null) {
            listener.onShowFailed(AdError2.create("", "DSP Model is empty"));
        }
    }

    @Override
    public final void showSplashView(ViewGroup viewGroup, final Map<String, Object> map, boolean isCanSkip) {

        if (viewGroup != null && multiAd != null) {
            multiAd.showSplashView(viewGroup, new IMultiAdObject.SplashEventListener() {
                @Override
                public final void onObClicked() {
                    if (listener != null) {
                        listener.onAdClick(new AdShowEvent());
                    }
                }

                @Override
                public final void onObShow() {
                    if (listener != null) {
                        listener.onAdShow(new AdShowEvent());
                    }
                }

                @Override
                public final void onObSkip() {
                    // close_scene records how the splash ended: 1 for a skip, 2 for a timeout. It
                    // is written before the close callback, so the listener can already read it.
                    map.put("close_scene", 1);
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                }

                @Override
                public final void onObTimeOver() {
                    map.put("close_scene", 2);
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                }
            });
            return;
        }

        if (listener != null) {
            // Without a container or a live ad, the splash reports closed rather than a show
            // failure, and no close_scene is written.
            listener.onAdClosed();
        }
    }

    @Override
    public final NativeAdBase createAdView(Context context, AdSlotConfig adSlotConfig, AdRequestInfo adRequestInfo, boolean isReturnCallback) {
        // Builds a new QmNativeAd over the same SDK object on each call while nothing is cached.
        // QmNativeAd reads the ad object in its constructor, so this needs multiAd to be non-null,
        // that is, destroy must not have run.
        if (cachedNativeAd == null) {
            return new QmNativeAd(context, multiAd, adSlotConfig, adRequestInfo, isReturnCallback);
        } else {
            return cachedNativeAd;
        }
    }

    @Override
    public final View createMediaView(Context context) {
        // No separate media view here; QmNativeAd supplies media through its own createMediaView.
        return null;
    }
}
