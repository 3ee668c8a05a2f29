// Stand-in for the ad SDK's screen helper (the real ad SDK can't be had here).
package com.anythink.core.common.util;

import android.content.Context;

public class ScreenUtil {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
