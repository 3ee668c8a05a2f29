// Stand-in for the ad SDK's device info (the real ad SDK can't be had here): no OAID service
// exists on this host, so the OAID is empty.
package com.anythink.core.common.util;

public class DeviceInfoUtil {
    public static String getOaid() {
        return "";
    }
}
