// Stand-in for the ad SDK's DSP adapter base (the real ad SDK can't be had here).
package com.anythink.basead.adx.adapter;

import com.anythink.basead.adx.loader.callback.OfferLoadCallback;
import com.anythink.core.common.entity.AdRequestInfo;
import com.anythink.core.common.entity.OfferInfo;

import org.json.JSONArray;

public abstract class BaseAdAdapter {
    public abstract JSONArray getBiddingToken2(String extra, int format);

    public abstract void loadAd(OfferInfo offerInfo, AdRequestInfo adRequestInfo, OfferLoadCallback callback);
}
