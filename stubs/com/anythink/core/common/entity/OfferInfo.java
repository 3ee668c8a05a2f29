// Stand-in for the ad SDK's bid offer (the real ad SDK can't be had here).
package com.anythink.core.common.entity;

public class OfferInfo {
    private final String adm;

    public OfferInfo(String adm) {
        this.adm = adm;
    }

    public String getAdm() {
        return adm;
    }
}
