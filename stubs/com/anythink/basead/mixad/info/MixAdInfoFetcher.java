// Stand-in for the ad SDK's mix ad info fetcher (the real ad SDK can't be had here): the info is
// the placement and network ad of the params it was given.
package com.anythink.basead.mixad.info;

import com.anythink.core.common.mix.config.MixAdParams;
import com.anythink.core.common.mix.info.api.AdInfo;
import com.anythink.core.common.mix.info.api.AdInfoProvider;

public class MixAdInfoFetcher implements AdInfoProvider {
    private final MixAdParams params;

    public MixAdInfoFetcher(MixAdParams params) {
        this.params = params;
    }

    @Override
    public AdInfo getAdInfo() {
        return params == null ? null : new AdInfo(params.getPlacementId(), params.getBaseAd());
    }
}
