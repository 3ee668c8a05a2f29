// Stand-in for the ad SDK's media view (the real ad SDK can't be had here).
package com.anythink.basead.ui;

public class BaseMediaATView {
    public interface MediaViewCallback {
    }
}
