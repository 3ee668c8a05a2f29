// Stand-in for the ad SDK's render helper (the real ad SDK can't be had here): the render extra
// handed to a custom render is the ad's own extra plus the network ad.
package com.anythink.core.common.base;

import com.anythink.core.api.BaseAd;

import java.util.HashMap;
import java.util.Map;

public class NativeRenderHelper {
    public static final String KEY_BASE_AD = "base_ad";

    public static Map<String, Object> buildRenderExtra(BaseAd baseAd, Map<String, Object> renderExtra) {
        Map<String, Object> extra = renderExtra != null ? new HashMap<>(renderExtra) : new HashMap<>();
        extra.put(KEY_BASE_AD, baseAd);
        return extra;
    }
}
