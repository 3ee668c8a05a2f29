// Stand-in for the ad SDK's interaction (shake) listener type (the real ad SDK can't be had here).
package com.anythink.core.common.mix;

public interface InteractionListener {
}
