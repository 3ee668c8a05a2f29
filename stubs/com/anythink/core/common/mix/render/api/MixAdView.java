// Stand-in for the ad SDK's mix ad view type (the real ad SDK can't be had here).
package com.anythink.core.common.mix.render.api;

public interface MixAdView {
}
