// Stand-in for the ad SDK's ad configuration (the real ad SDK can't be had here).
package com.anythink.core.common.model;

public class AdConfig<T> {
    public T config;
}
