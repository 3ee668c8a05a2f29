package com.anythink.basead.mixad.factory;

import com.anythink.core.common.mix.render.api.AdViewRenderer;
import com.anythink.core.common.mix.render.api.MixAdView;
import com.anythink.core.common.mix.wrapper.api.MixAdWrapper;

/**
 * Base of the mix wrappers: the renderer set by the factory is the source of the ad view.
 */
public abstract class MixAdWrapperBase implements MixAdWrapper {

    /**
     * Set by the factory only when it chooses the renderer. Otherwise it stays null.
     */
    protected AdViewRenderer source;

    @Override
    public void setRenderer(AdViewRenderer renderer) {
        this.source = renderer;
    }

    @Override
    public MixAdView getAdView() {
        // With no renderer set, this returns null instead of throwing.
        return source != null ? source.createAdView() : null;
    }
}
