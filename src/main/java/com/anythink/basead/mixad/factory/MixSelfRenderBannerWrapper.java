package com.anythink.basead.mixad.factory;

import com.anythink.basead.mixad.provider.DefaultAdProvider;
import com.anythink.core.common.mix.wrapper.api.ProviderMixAdWrapper;

/**
 * Self-render banner mix wrapper: its view comes from the renderer, its ad from the provider.
 */
public final class MixSelfRenderBannerWrapper extends MixAdWrapperBase implements ProviderMixAdWrapper {

    /**
     * Null unless the factory attached a provider. Package-private, so same-package code and tests
     * read it directly.
     */
    DefaultAdProvider provider;

    @Override
    public void setProvider(DefaultAdProvider provider) {
        this.provider = provider;
    }
}
