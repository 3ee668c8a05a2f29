// Stand-in for the ad SDK's listener that takes a click's area (the real ad SDK can't be had here).
package com.anythink.core.common.mix.render;

public interface ClickAreaEventListener {
    void setClickedArea(int clickedArea);
}
