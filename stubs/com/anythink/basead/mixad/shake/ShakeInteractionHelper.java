// Stand-in for the ad SDK's shake interaction (the real ad SDK can't be had here): no sensor is
// read; the listener it creates keeps the size it was asked for.
package com.anythink.basead.mixad.shake;

import android.content.Context;
import android.view.View;

import com.anythink.basead.mixad.data.MixNativeExtraParams;
import com.anythink.core.api.BaseAd;
import com.anythink.core.common.mix.InteractionListener;

public class ShakeInteractionHelper {
    public ShakeInteractionHelper(Context context, BaseAd baseAd, MixNativeExtraParams extraParams) {
    }

    public InteractionListener createInteractionListener(final int width, final int height, View anchor) {
        return new InteractionListener() {
            @Override
            public String toString() {
                return "shake " + width + "x" + height;
            }
        };
    }
}
