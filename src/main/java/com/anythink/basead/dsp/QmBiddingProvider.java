/*
 * Produces bidding tokens and loads won offers through the AiClkAdManager SDK, as one adapter
 * shared across the process. getBiddingToken2 reads a slot id from the request's extra JSON,
 * initializes the SDK once on first use, maps the internal ad format to an SDK ad type and returns
 * the token inside a JSON array. loadAd takes the winning offer's adm markup and builds an SDK
 * request with the same format mapping and slot id. It reports the SDK's asynchronous result to
 * the callback, wrapping a loaded ad in a QmMultiAdWrapper. Construction fails if the linked SDK
 * reports a version other than the pinned one.
 */
package com.anythink.basead.dsp;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.basead.adx.adapter.BaseAdAdapter;
import com.anythink.basead.adx.loader.callback.OfferLoadCallback;
import com.anythink.basead.error.AdError2;
import com.anythink.core.api.ATSDK;
import com.anythink.core.common.config.PrivacyStatusHelper;
import com.anythink.core.common.config.SdkConfigManager;
import com.anythink.core.common.entity.AdRequestInfo;
import com.anythink.core.common.entity.OfferInfo;
import com.anythink.core.common.util.DeviceInfoUtil;
import com.qumeng.advlib.api.AiClkAdManager;
import com.qumeng.advlib.core.AdRequestParam;
import com.qumeng.advlib.core.IMultiAdObject;
import com.qumeng.advlib.core.QMConfig;
import com.qumeng.advlib.core.QMCustomControl;

import org.json.JSONArray;
import org.json.JSONObject;

public class QmBiddingProvider extends BaseAdAdapter {
    /**
     * Created lazily by getInstance. It is volatile so that the double-checked lock hands other
     * threads a fully built instance.
     */
    private static volatile QmBiddingProvider instance;

    private final String tag = getClass().getSimpleName();

    /**
     * The exact SDK version this adapter expects; the constructor compares it with the version the
     * SDK reports at runtime.
     */
    private final String sdkVersion = "3.467.10.433";
    private Context context;
    /**
     * Set to true only at the end of initSdk, inside the lock. If initialization throws, it stays
     * false and the next token request runs the setup again.
     */
    private boolean initialized;

    /**
     * The unsynchronized check skips the lock once the instance exists, and the inner check stops
     * two threads that both saw null from building two instances. If the constructor throws,
     * instance stays null and a later call tries again.
     */
    public static QmBiddingProvider getInstance() {
        if (instance == null) {
            synchronized (QmBiddingProvider.class) {
                if (instance == null) {
                    instance = new QmBiddingProvider();
                }
            }
        }
        return instance;
    }

    private QmBiddingProvider() {
        try {
            // Captures the context once; initSdk later builds the SDK config from it.
            context = SdkConfigManager.getInstance().getContext();

            // Any mismatch, including a null reported version, aborts construction, so getInstance
            // throws instead of returning an adapter bound to an unexpected SDK.
            if (!sdkVersion.equals(AiClkAdManager.getSdkVersion())) {
                throw new Exception("QM Plugin version is wrong");
            }
        } catch (Throwable throwable) {
            // Rethrows the original Throwable unchanged, whether checked or not, so callers see
            // the real cause rather than a wrapper.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * One-time SDK setup, called by getBiddingToken2 before each token request. It uses the same
     * check, lock, recheck pattern as getInstance, so concurrent first calls initialize only once.
     */
    private void initSdk() {
        if (initialized) {
            return;
        }

        synchronized (this) {
            if (initialized) {
                return;
            }

            // Stays 0 when the status call throws, and the next step treats 0 as personalized.
            int status = 0;
            try {
                status = ATSDK.getPersionalizedAdStatus();
            } catch (Throwable e) {
            }

            // Only status 2 turns personalized recommendation off; for example, 0 or 1 leave it
            // on.
            boolean personalized = status != 2;
            AiClkAdManager.getInstance().setPersonalRecommend(personalized);


            QMConfig.Builder builder = new QMConfig.Builder();
            // The SDK queries these privacy callbacks. Each one reads the current configuration
            // when it is called, not a value captured here.
            builder.customControl(new QMCustomControl() {

                @Override
                public boolean isCanUseAppList() {
                    // App list access is refused in every case.
                    return false;
                }

                @Override
                public boolean isCanUsePhoneState() {
                    // Phone state is allowed only when device info collection is permitted and
                    // none of imei, imsi or mac is disabled; any single disabled key denies it.
                    if (!PrivacyStatusHelper.getInstance(SdkConfigManager.getInstance().getContext()).canCollectDeviceInfo()) {
                        return false;
                    }

                    if (SdkConfigManager.getInstance().isDeviceDataDisabled("imei")) {
                        return false;
                    }

                    if (SdkConfigManager.getInstance().isDeviceDataDisabled("imsi")) {
                        return false;
                    }

                    return !SdkConfigManager.getInstance().isDeviceDataDisabled("mac");
                }

                @Override
                public boolean isCanUseAndroidId() {
                    // Android ID needs both collection permission and the android_id key not being
                    // disabled.
                    if (!PrivacyStatusHelper.getInstance(SdkConfigManager.getInstance().getContext()).canCollectDeviceInfo()) {
                        return false;
                    }
                    return !SdkConfigManager.getInstance().isDeviceDataDisabled("android_id");
                }

                @Override
                public String getOaid() {
                    return DeviceInfoUtil.getOaid();
                }
            });
            QMConfig qmConfig = builder.build(context);
            AiClkAdManager.getInstance().init(qmConfig);

            // Set last, so an exception from init leaves the flag false and a later call retries
            // the whole setup.
            initialized = true;
        }
    }

    /**
     * Returns null when no slot id is found. Returns an empty array when the format is unsupported
     * or any step throws. Otherwise it returns an array holding one object with slot_id and token.
     */
    @Override
    public JSONArray getBiddingToken2(String extra, int format) {
        JSONArray itemArray = new JSONArray();
        try {
            String slotId = parseSlotId(extra);
            if (TextUtils.isEmpty(slotId)) {
                return null;
            }


            initSdk();


            // maps the ad format to the QM ad type
            int qmADType = -1;
            // This format-to-type table is shared with loadAd: 0→3, 1→4, 3→2, 4→6. Any other
            // format, for example 2, keeps -1 and produces no token.
            if (format == 0) {
                qmADType = 3;
            } else if (format == 1) {
                qmADType = 4;
            } else if (format == 3) {
                qmADType = 2;
            } else if (format == 4) {
                qmADType = 6;
            }


            if (qmADType > 0) {

                AdRequestParam adRequestParam = new AdRequestParam.Builder()
                        .adslotID(slotId)
                        .adType(qmADType)
                        .build();

                // A new request object is created for each token. If the token is null, org.json
                // drops the token key, so the item carries only slot_id.
                String bidToken = AiClkAdManager.getInstance().createAdRequest().getBiddingToken(adRequestParam);
                JSONObject tokenItem = new JSONObject();
                tokenItem.put("slot_id", slotId);
                tokenItem.put("token", bidToken);
                itemArray.put(tokenItem);
            }
        } catch (Throwable e) {
            // Errors are only printed; the caller still receives the array, which may be empty.
            e.printStackTrace();
        }

        return itemArray;
    }

    /**
     * Parses extra as JSON and returns the slot_id string inside the object keyed "262". Returns
     * null for empty or malformed extra, a missing object or a missing slot_id.
     */
    private static String parseSlotId(String extra) {
        try {
            if (!TextUtils.isEmpty(extra)) {
                JSONObject extraObject = new JSONObject(extra);
                JSONObject qmObject = extraObject.optJSONObject("262");
                if (qmObject != null) {
                    return qmObject.optString("slot_id", null);
                }
            }
        } catch (Throwable ignore) {
        }
        return null;
    }

    /**
     * Failures from empty adm, an unsupported format or a thrown exception are reported
     * synchronously. Success and SDK-side failure arrive later through the SDK listener. With a
     * null callback, every outcome is dropped.
     */
    @Override
    public void loadAd(final OfferInfo offerInfo, final AdRequestInfo adRequestInfo, final OfferLoadCallback callback) {
        final String adm = offerInfo.getAdm();
        if (TextUtils.isEmpty(adm)) {
            if (callback != null) {
                // Every failure in this method uses code 30008; only the message differs.
                callback.onLoadFailed(offerInfo, AdError2.create("30008", "Adx DSP SDK Offer is empty."));
            }
            return;
        }

        try {
            // maps the ad format to the QM ad type
            int qmADType = -1;
            int adformat = adRequestInfo.adFormat;
            // Same mapping as getBiddingToken2, so a format that cannot produce a token is also
            // rejected here.
            if (adformat == 0) {
                qmADType = 3;
            } else if (adformat == 1) {
                qmADType = 4;
            } else if (adformat == 3) {
                qmADType = 2;
            } else if (adformat == 4) {
                qmADType = 6;
            }


            if (qmADType > 0) {
                // The slot id is parsed from the request extra in the same way as for token
                // creation.
                final String slotId = parseSlotId(adRequestInfo.extraInfo);
                AdRequestParam adRequestParam = new AdRequestParam.Builder()
                        .setAdm(adm)
                        .adType(qmADType)
                        .adslotID(slotId)
                        .adLoadListener(new AdRequestParam.ADLoadListener() {
                            @Override
                            public void onADLoaded(IMultiAdObject iMultiAdObject) {
                                if (callback != null) {
                                    // The wrapper becomes the showable model handed back for this
                                    // offer.
                                    callback.onLoaded(offerInfo, new QmMultiAdWrapper(iMultiAdObject));
                                }
                            }

                            @Override
                            public void onAdFailed(String msg) {
                                if (callback != null) {
                                    callback.onLoadFailed(offerInfo, AdError2.create("30008", "Adx DSP SDK Offer load fail:" + msg));
                                }
                            }
                        })
                        .build();
                // Starts the asynchronous load; its result reaches the callback only through the
                // listener above.
                AiClkAdManager.getInstance().createAdRequest().invokeADV(adRequestParam);
            } else {
                if (callback != null) {
                    callback.onLoadFailed(offerInfo, AdError2.create("30008", "Adx DSP SDK Offer load fail:" + "with unsupport format:" + adRequestInfo.adFormat));
                }
            }
        } catch (Throwable e) {
            if (callback != null) {
                // Covers exceptions thrown while building or invoking the request, including those
                // from the SDK.
                callback.onLoadFailed(offerInfo, AdError2.create("30008", "Adx DSP SDK Offer with error:" + e.getMessage()));
            }
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked and erased, so the original Throwable is
        // thrown as is. The declared RuntimeException return type exists only so callers can write
        // throw sneakyThrow(...).
        throw (T) thrown;
    }
}
