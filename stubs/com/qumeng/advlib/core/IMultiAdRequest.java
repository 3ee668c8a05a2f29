// Stand-in for the QM ad SDK's ad request (the real QM SDK can't be had here): the bidding token
// is derived from the slot and the ad type; invokeADV answers on the load listener, on the main
// thread, with an ad object built from the adm, or a failure when the adm can't be read.
package com.qumeng.advlib.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class IMultiAdRequest {
    public String getBiddingToken(AdRequestParam param) {
        String source = param.getAdslotID() + ":" + param.getAdType();
        return Base64.encodeToString(source.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public void invokeADV(final AdRequestParam param) {
        final AdRequestParam.ADLoadListener listener = param.getAdLoadListener();
        if (listener == null) return;
        IMultiAdObject ad = null;
        String error = null;
        try {
            ad = new MultiAdObject(param.getAdType(), new JSONObject(param.getAdm()));
        } catch (JSONException e) {
            error = "adm can't be read: " + e.getMessage();
        }
        final IMultiAdObject loaded = ad;
        final String failure = error;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (loaded != null) listener.onADLoaded(loaded);
            else listener.onAdFailed(failure);
        });
    }
}
