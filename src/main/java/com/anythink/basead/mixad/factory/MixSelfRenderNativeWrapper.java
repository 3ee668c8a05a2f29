package com.anythink.basead.mixad.factory;

import com.anythink.basead.mixad.provider.DefaultAdProvider;
import com.anythink.core.common.mix.wrapper.api.NativeProviderMixAdWrapper;

/**
 * Self-render native mix wrapper: its view comes from the renderer, its ad from the provider.
 */
public final class MixSelfRenderNativeWrapper extends MixAdWrapperBase implements NativeProviderMixAdWrapper {

    DefaultAdProvider provider;

    /**
     * Filled through the native provider interface, not setProvider. The factory test expects it
     * non-null when defaultProvider is flagged.
     */
    @Override
    public void setNativeProvider(DefaultAdProvider provider) {
        this.provider = provider;
    }
}
