// Stand-in for the ad SDK's mix ad wrapper type (the real ad SDK can't be had here).
package com.anythink.core.common.mix.wrapper.api;

import com.anythink.core.common.mix.render.api.AdViewRenderer;
import com.anythink.core.common.mix.render.api.MixAdView;

public interface MixAdWrapper {
    void setRenderer(AdViewRenderer renderer);

    MixAdView getAdView();
}
