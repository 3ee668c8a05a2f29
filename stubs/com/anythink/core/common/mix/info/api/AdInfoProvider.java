// Stand-in for the ad SDK's ad info provider type (the real ad SDK can't be had here).
package com.anythink.core.common.mix.info.api;

public interface AdInfoProvider {
    AdInfo getAdInfo();
}
