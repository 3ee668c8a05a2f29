// Stand-in for the ad SDK's show parameters (the real ad SDK can't be had here): the values that
// a show hands to the ad activity.
package com.anythink.core.basead.params;

import com.anythink.core.common.model.AdConfig;
import com.anythink.core.common.model.AdRequestInfo;

import java.io.Serializable;

public class AdShowParams implements Serializable {
    public String placementId;
    public transient AdConfig adConfig;
    public transient AdRequestInfo requestInfo;
    public boolean hasMediationView;
}
