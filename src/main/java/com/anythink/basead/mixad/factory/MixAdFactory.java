/*
 * Builds the wrapper that lets a third-party adapter's ad be shown through the SDK's own
 * rendering. The wrapper class is picked from the adapter's server extra info, and then at most
 * one helper is attached: a MixAdRenderer, a DefaultAdProvider or a MixAdInfoFetcher. The server
 * extra info is also written into the caller's MixAdParams, and the renderer and fetcher are built
 * from that object, so the params passed in change as a side effect. A null adapter, missing extra
 * info, or an ad not flagged as mixed yields null.
 */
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
        // Delegates with no params object, so the server extra info is not handed on and the
        // renderer and fetcher get null.
        return createAdapterWithListener(adAdapter, null);
    }

    /**
     * The type flags are tested in a fixed order, so info flagged as both banner and native gets a
     * MixBannerWrapper, and if no flag matches, null is returned. The helper flags also have a
     * precedence: useMixRenderer wins over useDefaultProvider, which wins over useInfoFetcher.
     */
    public static MixAdWrapper createAdapterWithListener(IATBaseAdAdapter adAdapter, final MixAdParams mixAdParams) {
        if (adAdapter == null) {
            return null;
        }
        MixAdWrapper wrapper = null;
        MixServerExtraInfo serverExtraInfo = adAdapter.getServerExtraInfo();
        if (serverExtraInfo != null && serverExtraInfo.isMixAd()) {
            if (mixAdParams != null) {
                // Written before the renderer or fetcher is built, so both can reach the server
                // extra info through the same params object; skipped when params are null.
                mixAdParams.setServerExtraInfo(serverExtraInfo);
            }
            if (serverExtraInfo.isBanner()) {
                wrapper = new MixBannerWrapper();
            } else if (serverExtraInfo.isNative()) {
                wrapper = new MixNativeAdWrapper();
            } else if (serverExtraInfo.isSelfRenderBanner()) {
                wrapper = new MixSelfRenderBannerWrapper();
            } else if (serverExtraInfo.isSelfRenderSplash()) {
                wrapper = new MixSelfRenderSplashWrapper();
            } else if (serverExtraInfo.isSelfRenderNative()) {
                wrapper = new MixSelfRenderNativeWrapper();
            }

            if (wrapper != null) {
                if (serverExtraInfo.useMixRenderer()) {
                    wrapper.setRenderer(new MixAdRenderer(mixAdParams));
                    return wrapper;

                } else if (serverExtraInfo.useDefaultProvider()) {
                    // The native provider interface is tested first; a wrapper that implements
                    // neither provider interface falls through and comes back with no helper
                    // attached.
                    if (wrapper instanceof NativeProviderMixAdWrapper) {
                        ((NativeProviderMixAdWrapper) wrapper).setNativeProvider(new DefaultAdProvider());
                        return wrapper;

                    } else if (wrapper instanceof ProviderMixAdWrapper) {
                        ((ProviderMixAdWrapper) wrapper).setProvider(new DefaultAdProvider());
                        return wrapper;
                    }
                } else if (serverExtraInfo.useInfoFetcher()) {
                    // For example, native with useInfoFetcher gives a MixNativeAdWrapper holding a
                    // MixAdInfoFetcher; a wrapper that is not an InfoProviderMixAdWrapper comes
                    // back without a fetcher.
                    if (wrapper instanceof InfoProviderMixAdWrapper) {
                        ((InfoProviderMixAdWrapper) wrapper).setAdInfoProvider(new MixAdInfoFetcher(mixAdParams));
                        return wrapper;
                    }
                }
            }

        }
        // Null when the ad is not mixed or no type matched; otherwise a bare wrapper whose
        // requested helper interface is not implemented.
        return wrapper;
    }

    /**
     * Unlike createAdapterWithListener, there is no isMixAd check and only self-render native is
     * recognized, always with a MixAdRenderer; every other type gives null.
     */
    private static MixAdWrapper createLegacyAdapter(IATBaseAdAdapter adAdapter, final MixAdParams mixAdParams) {
        if (adAdapter == null) {
            return null;
        }
        MixAdWrapper wrapper = null;
        MixServerExtraInfo serverExtraInfo = adAdapter.getServerExtraInfo();
        if (serverExtraInfo != null) {
            if (mixAdParams != null) {
                mixAdParams.setServerExtraInfo(serverExtraInfo);
            }
            if (serverExtraInfo.isSelfRenderNative()) {
                wrapper = new MixSelfRenderNativeWrapper();
            }
            if (wrapper != null) {
                wrapper.setRenderer(new MixAdRenderer(mixAdParams));
            }
        }
        return wrapper;
    }
}
