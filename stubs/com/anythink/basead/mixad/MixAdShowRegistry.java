// Stand-in for the ad SDK's show registry (the real ad SDK can't be had here): it keeps the render
// listener and the MixAdInfo of a placement for the ad activity to look up.
package com.anythink.basead.mixad;

import com.anythink.basead.mixad.render.model.MixAdInfo;
import com.anythink.core.common.mix.render.api.AdViewRenderer;

import java.util.HashMap;
import java.util.Map;

public class MixAdShowRegistry {
    private static final MixAdShowRegistry INSTANCE = new MixAdShowRegistry();

    private final Map<String, AdViewRenderer.RenderListener> renderListeners = new HashMap<>();
    private final Map<String, MixAdInfo> mixAdInfos = new HashMap<>();

    public static MixAdShowRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void putRenderListener(String placementId, AdViewRenderer.RenderListener listener) {
        renderListeners.put(placementId, listener);
    }

    public synchronized AdViewRenderer.RenderListener getRenderListener(String placementId) {
        return renderListeners.get(placementId);
    }

    public synchronized void putMixAdInfo(String placementId, MixAdInfo mixAdInfo) {
        mixAdInfos.put(placementId, mixAdInfo);
    }

    public synchronized MixAdInfo getMixAdInfo(String placementId) {
        return mixAdInfos.get(placementId);
    }
}
