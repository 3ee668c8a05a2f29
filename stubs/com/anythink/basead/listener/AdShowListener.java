// Stand-in for the ad SDK's DSP show listener type (the real ad SDK can't be had here).
package com.anythink.basead.listener;

import com.anythink.basead.error.AdError2;

public interface AdShowListener {
    void onAdShow(AdShowEvent event);

    void onAdClick(AdShowEvent event);

    void onAdClosed();

    void onShowFailed(AdError2 error);
}
