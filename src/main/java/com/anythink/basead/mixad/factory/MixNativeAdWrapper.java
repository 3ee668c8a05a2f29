/*
 * Mixed ad wrapper that gets its view from source and its ad details from a pluggable
 * AdInfoProvider, which the factory sets to a MixAdInfoFetcher when the server extra info asks for
 * one. Both lookups return null when their collaborator is missing.
 */
package com.anythink.basead.mixad.factory;

import com.anythink.core.common.mix.info.api.AdInfo;
import com.anythink.core.common.mix.info.api.AdInfoProvider;
import com.anythink.core.common.mix.render.api.MixAdView;
import com.anythink.core.common.mix.wrapper.api.InfoProviderMixAdWrapper;

public final class MixNativeAdWrapper extends MixAdWrapperBase implements InfoProviderMixAdWrapper {

    private AdInfoProvider adInfoProvider;

    @Override
    public final MixAdView getAdView() {
        // Any Throwable from view creation is swallowed and reported as null.
        try {
            if (source != null) {
                return source.createAdView();
            }
        } catch (Throwable e) {
        }
        return null;
    }

    @Override
    public final AdInfo fetchAdInfo() {
        // Read once into a local so the null check and the call use the same reference.
        AdInfoProvider provider = this.adInfoProvider;
        if (provider != null) {
            return provider.getAdInfo();
        }
        return null;
    }

    @Override
    public final void setAdInfoProvider(AdInfoProvider adInfoProvider) {
        this.adInfoProvider = adInfoProvider;
    }
}
