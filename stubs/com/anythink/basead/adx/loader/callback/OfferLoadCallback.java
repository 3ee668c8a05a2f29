// Stand-in for the ad SDK's offer load callback (the real ad SDK can't be had here).
package com.anythink.basead.adx.loader.callback;

import com.anythink.basead.adx.model.DspAdModel;
import com.anythink.basead.error.AdError2;
import com.anythink.core.common.entity.OfferInfo;

public interface OfferLoadCallback {
    void onLoaded(OfferInfo offerInfo, DspAdModel adModel);

    void onLoadFailed(OfferInfo offerInfo, AdError2 error);
}
