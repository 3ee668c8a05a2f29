// Stand-in for the ad SDK's mix request info (the real ad SDK can't be had here).
package com.anythink.core.common.model;

import com.anythink.basead.mixad.data.MixNativeExtraParams;

public class AdRequestInfo {
    public int showType;
    public MixNativeExtraParams extraParams;

    public AdRequestInfo(int showType, MixNativeExtraParams extraParams) {
        this.showType = showType;
        this.extraParams = extraParams;
    }
}
