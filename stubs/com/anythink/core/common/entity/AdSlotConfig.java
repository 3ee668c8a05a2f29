// Stand-in for the ad SDK's ad slot settings (the real ad SDK can't be had here).
package com.anythink.core.common.entity;

public class AdSlotConfig {
    private final boolean templateRender;

    public AdSlotConfig(boolean templateRender) {
        this.templateRender = templateRender;
    }

    public boolean isTemplateRender() {
        return templateRender;
    }
}
