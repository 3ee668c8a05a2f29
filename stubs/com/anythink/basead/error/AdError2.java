// Stand-in for the ad SDK's DSP error (the real ad SDK can't be had here).
package com.anythink.basead.error;

public class AdError2 {
    private final String code;
    private final String desc;

    private AdError2(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public static AdError2 create(String code, String desc) {
        return new AdError2(code, desc);
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
