/*
 * Remembers whether the user accepted the privacy terms, keeping a flag in private shared
 * preferences and mirroring it in Compose state so reads of privacyAgreed can recompose.
 */
package com.zendetor.pingkuangsuchahezi.settings

import android.content.Context
import androidx.compose.runtime.mutableStateOf

class AppSettings(context: Context) {
    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
    /**
     * Read from storage only once, here; later writes through another instance are not seen.
     */
    private val privacyAgreedState = mutableStateOf(hasPrivacyAgreement(context))

    val privacyAgreed: Boolean
        get() = privacyAgreedState.value

    fun agreeToPrivacy() {
        preferences.edit().putBoolean(KEY_PRIVACY_AGREED, true).apply()
        privacyAgreedState.value = true
    }

    companion object {
        private const val PREFERENCES = "detector_privacy_settings"
        private const val KEY_PRIVACY_AGREED = "privacy_agreed"

        /**
         * Returns false when the flag was never written.
         */
        fun hasPrivacyAgreement(context: Context): Boolean {
            return context
                .getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getBoolean(KEY_PRIVACY_AGREED, false)
        }
    }
}
