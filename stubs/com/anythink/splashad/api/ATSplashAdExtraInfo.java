// Stand-in for the ad SDK's splash dismiss info (the real ad SDK can't be had here).
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
