// Stand-in for the ad SDK's configuration (the real ad SDK can't be had here): the SDK's context
// and the device data keys that the app disabled.
package com.anythink.core.common.config;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class SdkConfigManager {
    private static final SdkConfigManager INSTANCE = new SdkConfigManager();

    private Context context;
    private final Set<String> disabledDeviceData = new HashSet<>();

    public static SdkConfigManager getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean isDeviceDataDisabled(String key) {
        return disabledDeviceData.contains(key);
    }

    public void setDeviceDataDisabled(String key, boolean disabled) {
        if (disabled) disabledDeviceData.add(key);
        else disabledDeviceData.remove(key);
    }
}
