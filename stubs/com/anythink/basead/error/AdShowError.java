// Stand-in for the ad SDK's show error (the real ad SDK can't be had here).
package com.anythink.basead.error;

public class AdShowError {
    private final String code;
    private final String desc;

    public AdShowError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
