/*
 * Starts the ad SDK once per process, and only after the privacy agreement is accepted; the
 * Boolean result tells callers whether ads may be requested.
 */
package com.zendetor.pingkuangsuchahezi.ads

import android.content.Context
import android.util.Log
import com.anythink.core.api.ATSDK
import com.zendetor.pingkuangsuchahezi.settings.AppSettings

object AdGateway {
    const val APP_ID = "YOUR_APP_ID"
    const val APP_KEY = "YOUR_APP_KEY"

    const val OPEN_PLACEMENT_ID = "YOUR_OPEN_PLACEMENT_ID"
    const val INTERSTITIAL_PLACEMENT_ID = "YOUR_INTERSTITIAL_PLACEMENT_ID"
    const val BANNER_PLACEMENT_ID = "YOUR_BANNER_PLACEMENT_ID"
    const val REWARD_PLACEMENT_ID = "YOUR_REWARD_PLACEMENT_ID"
    const val ADS_ENABLED = true

    private var initialized = false

    /**
     * Synchronized so two callers cannot both run init. Consent is checked first, so without
     * agreement the result is false even after a start. An exception is logged and returns false
     * with initialized still unset, so the next call retries.
     */
    @Synchronized
    internal fun initialize(context: Context): Boolean {
        if (!AppSettings.hasPrivacyAgreement(context)) return false
        if (initialized) return true
        return runCatching {
            ATSDK.init(context.applicationContext, APP_ID, APP_KEY)
            ATSDK.start()
            initialized = true
        }.onFailure {
            Log.w("DetectorAds", "Ad SDK initialization failed", it)
        }.isSuccess
    }
}
