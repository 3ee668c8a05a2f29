// Stand-in for the ad SDK's wrapper that takes an ad info provider (the real ad SDK can't be had here).
package com.anythink.core.common.mix.wrapper.api;

import com.anythink.core.common.mix.info.api.AdInfo;
import com.anythink.core.common.mix.info.api.AdInfoProvider;

public interface InfoProviderMixAdWrapper extends MixAdWrapper {
    AdInfo fetchAdInfo();

    void setAdInfoProvider(AdInfoProvider adInfoProvider);
}
