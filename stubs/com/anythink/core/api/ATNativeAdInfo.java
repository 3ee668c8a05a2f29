// Stand-in for the ad SDK's native ad info type (the real ad SDK can't be had here).
package com.anythink.core.api;

public interface ATNativeAdInfo {
}
