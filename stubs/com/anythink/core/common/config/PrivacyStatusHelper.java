// Stand-in for the ad SDK's privacy status (the real ad SDK can't be had here): device info may be
// collected unless the personalized-ad status is 2 (off).
package com.anythink.core.common.config;

import android.content.Context;

import com.anythink.core.api.ATSDK;

public class PrivacyStatusHelper {
    private static final PrivacyStatusHelper INSTANCE = new PrivacyStatusHelper();

    public static PrivacyStatusHelper getInstance(Context context) {
        return INSTANCE;
    }

    public boolean canCollectDeviceInfo() {
        return ATSDK.getPersionalizedAdStatus() != 2;
    }
}
