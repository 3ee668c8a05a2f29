package com.anythink.basead.mixad.factory;

import com.anythink.basead.mixad.info.MixAdInfoFetcher;
import com.anythink.basead.mixad.provider.DefaultAdProvider;
import com.anythink.basead.mixad.render.MixAdRenderer;
import com.anythink.core.api.IATBaseAdAdapter;
import com.anythink.core.common.mix.config.MixAdParams;
import com.anythink.core.common.mix.config.MixServerExtraInfo;
import com.anythink.core.common.mix.wrapper.api.InfoProviderMixAdWrapper;
import com.anythink.core.common.mix.wrapper.api.MixAdWrapper;
import com.anythink.core.common.mix.wrapper.api.NativeProviderMixAdWrapper;
import com.anythink.core.common.mix.wrapper.api.ProviderMixAdWrapper;

/**
 * 聚合广告的工厂类
 */
public final class MixAdFactory {

    /**
     * 根据适配器创建聚合渲染
     */
    private static MixAdWrapper createAdapter(IATBaseAdAdapter adAdapter) {
        // Delegates with no params object, so the listener never receives the server extra info
        // and the renderer and fetcher get null.
        return createAdapterWithListener(adAdapter, null);
    }

    /**
     * Returns null for a null adapter, for missing or non-mix server info, and for unknown ad
     * kinds. The kind checks run in order, so the first match wins: banner, native, self-render
     * banner, splash, then native.
     */
    public static MixAdWrapper createAdapterWithListener(IATBaseAdAdapter adAdapter, final MixAdParams adNetworkInfoListener) {
        if (adAdapter == null) {
            return null;
        }
        MixAdWrapper wrapper = null;
        MixServerExtraInfo networkInfo = adAdapter.getServerExtraInfo();
        if (networkInfo != null && networkInfo.isMixAd()) {
            if (adNetworkInfoListener != null) {
                adNetworkInfoListener.setServerExtraInfo(networkInfo);
            }
            if (networkInfo.isBanner()) {
                wrapper = new MixBannerWrapper();
            } else if (networkInfo.isNative()) {
                wrapper = new MixNativeAdWrapper();
            } else if (networkInfo.isSelfRenderBanner()) {
                wrapper = new MixSelfRenderBannerWrapper();
            } else if (networkInfo.isSelfRenderSplash()) {
                wrapper = new MixSelfRenderSplashWrapper();
            } else if (networkInfo.isSelfRenderNative()) {
                wrapper = new MixSelfRenderNativeWrapper();
            }

            if (wrapper != null) {
                // Only one capability is attached. The renderer flag wins over the default
                // provider, and the provider wins over the info fetcher.
                if (networkInfo.useMixRenderer()) {
                    wrapper.setRenderer(new MixAdRenderer(adNetworkInfoListener));
                    return wrapper;

                } else if (networkInfo.useDefaultProvider()) {
                    // The native provider interface is checked first, so a wrapper that has both
                    // provider interfaces gets only the native provider.
                    if (wrapper instanceof NativeProviderMixAdWrapper) {
                        ((NativeProviderMixAdWrapper) wrapper).setNativeProvider(new DefaultAdProvider());
                        return wrapper;

                    } else if (wrapper instanceof ProviderMixAdWrapper) {
                        ((ProviderMixAdWrapper) wrapper).setProvider(new DefaultAdProvider());
                        return wrapper;
                    }
                } else if (networkInfo.useInfoFetcher()) {
                    if (wrapper instanceof InfoProviderMixAdWrapper) {
                        ((InfoProviderMixAdWrapper) wrapper).setAdInfoProvider(new MixAdInfoFetcher(adNetworkInfoListener));
                        return wrapper;
                    }
                }
            }

        }
        // The wrapper may come back with nothing attached. This happens when no flag is set, or
        // when the flagged capability does not fit the wrapper's interfaces.
        return wrapper;
    }

    /**
     * Ignores isMixAd and only builds self-render native wrappers. These always carry a
     * MixAdRenderer.
     */
    private static MixAdWrapper createLegacyAdapter(IATBaseAdAdapter adAdapter, final MixAdParams adNetworkInfoListener) {
        if (adAdapter == null) {
            return null;
        }
        MixAdWrapper wrapper = null;
        MixServerExtraInfo networkInfo = adAdapter.getServerExtraInfo();
        if (networkInfo != null) {
            if (adNetworkInfoListener != null) {
                adNetworkInfoListener.setServerExtraInfo(networkInfo);
            }
            if (networkInfo.isSelfRenderNative()) {
                wrapper = new MixSelfRenderNativeWrapper();
            }
            if (wrapper != null) {
                wrapper.setRenderer(new MixAdRenderer(adNetworkInfoListener));
            }
        }
        return wrapper;
    }
}
