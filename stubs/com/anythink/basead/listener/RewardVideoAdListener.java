// Stand-in for the ad SDK's DSP reward video listener type (the real ad SDK can't be had here).
package com.anythink.basead.listener;

public interface RewardVideoAdListener extends AdShowListener {
    void onVideoAdPlayStart();

    void onVideoAdPlayEnd();

    void onRewarded();
}
