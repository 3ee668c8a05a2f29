// Stand-in for the ad SDK's DSP show event (the real ad SDK can't be had here).
package com.anythink.basead.listener;

public class AdShowEvent {
}
