// Stand-in for the ad SDK's download-confirm info (the real ad SDK can't be had here).
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
