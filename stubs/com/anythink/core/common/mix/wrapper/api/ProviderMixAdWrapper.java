// Stand-in for the ad SDK's wrapper that takes an ad provider (the real ad SDK can't be had here).
package com.anythink.core.common.mix.wrapper.api;

import com.anythink.basead.mixad.provider.DefaultAdProvider;

public interface ProviderMixAdWrapper extends MixAdWrapper {
    void setProvider(DefaultAdProvider provider);
}
