// Stand-in for the ad SDK's extra parameters of a mix native request (the real ad SDK can't be had here).
package com.anythink.basead.mixad.data;

public class MixNativeExtraParams {
    private final boolean selfRender;
    private final int placementScene;
    private final int rendererType;
    private final int background;

    public MixNativeExtraParams(boolean selfRender, int placementScene, int rendererType, int background) {
        this.selfRender = selfRender;
        this.placementScene = placementScene;
        this.rendererType = rendererType;
        this.background = background;
    }

    public boolean isSelfRender() {
        return selfRender;
    }

    public int getPlacementScene() {
        return placementScene;
    }

    public int getRendererType() {
        return rendererType;
    }

    /** The template's background colour. */
    public int bg() {
        return background;
    }
}
