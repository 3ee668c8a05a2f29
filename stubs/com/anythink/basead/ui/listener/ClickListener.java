// Stand-in for the ad SDK's click listener type (the real ad SDK can't be had here).
package com.anythink.basead.ui.listener;

public interface ClickListener {
    void onClick(int clickType, int clickArea);
}
