// Stand-in for the ad SDK's show event (the real ad SDK can't be had here).
package com.anythink.basead.show;

public class AdShowEvent {
    public int clickedArea;
}
