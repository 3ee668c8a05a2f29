// Stand-in for the ad SDK's DSP request info (the real ad SDK can't be had here).
package com.anythink.core.common.entity;

public class AdRequestInfo {
    public int adFormat;
    public String extraInfo;

    public AdRequestInfo(int adFormat, String extraInfo) {
        this.adFormat = adFormat;
        this.extraInfo = extraInfo;
    }
}
