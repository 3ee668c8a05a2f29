// Stand-in for the ad SDK's network adapter type (the real ad SDK can't be had here).
package com.anythink.core.api;

import com.anythink.core.common.mix.config.MixServerExtraInfo;

public interface IATBaseAdAdapter {
    MixServerExtraInfo getServerExtraInfo();
}
