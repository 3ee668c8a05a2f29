// Stand-in for the ad SDK's renderer type (the real ad SDK can't be had here).
package com.anythink.core.common.mix.render.api;

import android.app.Activity;

import com.anythink.core.basead.params.AdShowParams;

public interface AdViewRenderer {
    MixAdView createAdView();

    void show(Activity activity, AdShowParams adShowParams, RenderListener renderListener);

    interface RenderListener {
    }
}
