// Stand-in for the ad SDK's entry point (the real ad SDK can't be had here): it records that the
// SDK was started and keeps the settings the callers read.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    private static Context context;
    private static boolean started;
    private static boolean noFill;
    private static int personalizedAdStatus;

    public static void init(Context context, String appId, String appKey) {
        ATSDK.context = context;
    }

    public static void start() {
        started = context != null;
    }

    public static boolean isStarted() {
        return started;
    }

    public static int getPersionalizedAdStatus() {
        return personalizedAdStatus;
    }

    public static void setPersionalizedAdStatus(int status) {
        personalizedAdStatus = status;
    }

    /** Only a test calls this: while set, every load answers no-fill. */
    public static void setNoFill(boolean noFill) {
        ATSDK.noFill = noFill;
    }

    static boolean isNoFill() {
        return noFill;
    }
}
