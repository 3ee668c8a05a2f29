// Stand-in for the ad SDK's server extra info of a mix ad (the real ad SDK can't be had here): the
// flags that the server sends with an ad source.
package com.anythink.core.common.mix.config;

public class MixServerExtraInfo {
    public boolean mixAd;
    public boolean banner;
    public boolean nativeAd;
    public boolean selfRenderBanner;
    public boolean selfRenderSplash;
    public boolean selfRenderNative;
    public boolean mixRenderer;
    public boolean defaultProvider;
    public boolean infoFetcher;

    public boolean isMixAd() {
        return mixAd;
    }

    public boolean isBanner() {
        return banner;
    }

    public boolean isNative() {
        return nativeAd;
    }

    public boolean isSelfRenderBanner() {
        return selfRenderBanner;
    }

    public boolean isSelfRenderSplash() {
        return selfRenderSplash;
    }

    public boolean isSelfRenderNative() {
        return selfRenderNative;
    }

    public boolean useMixRenderer() {
        return mixRenderer;
    }

    public boolean useDefaultProvider() {
        return defaultProvider;
    }

    public boolean useInfoFetcher() {
        return infoFetcher;
    }
}
