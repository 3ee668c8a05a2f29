// Stand-in for the ad SDK's default ad provider (the real ad SDK can't be had here).
package com.anythink.basead.mixad.provider;

public class DefaultAdProvider {
}
