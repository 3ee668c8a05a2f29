/*
 * Hosts the app's single screen: it makes the system bars transparent, creates and activates the
 * ad controller, and composes DetectorApp inside DetectorTheme. Local state flags decide whether
 * the consent dialog or either legal page is shown. Lifecycle callbacks are forwarded to the ad
 * controller, which is assigned here before any of them run.
 */
package com.zendetor.pingkuangsuchahezi

import android.graphics.Color
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.zendetor.pingkuangsuchahezi.ads.MainAdController
import com.zendetor.pingkuangsuchahezi.settings.AppSettings
import com.zendetor.pingkuangsuchahezi.ui.DetectorApp
import com.zendetor.pingkuangsuchahezi.ui.PrivacyConsentDialog
import com.zendetor.pingkuangsuchahezi.ui.PrivacyPolicyScreen
import com.zendetor.pingkuangsuchahezi.ui.UserAgreementScreen
import com.zendetor.pingkuangsuchahezi.ui.theme.DetectorTheme

class MainActivity : ComponentActivity() {

    private lateinit var ads: MainAdController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT),
        )
        ads = MainAdController(this)
        // activate is also called again after the user agrees, so it can run twice in one
        // activity.
        ads.activate()
        setContent {
            // remember keeps one AppSettings across recompositions instead of building a new one
            // each time.
            val settings = remember { AppSettings(applicationContext) }
            var privacyPageOpen by remember { mutableStateOf(false) }
            var userAgreementPageOpen by remember { mutableStateOf(false) }
            DetectorTheme {
                DetectorApp(
                    ads = ads,
                    onOpenPrivacy = { privacyPageOpen = true },
                    onOpenAgreement = { userAgreementPageOpen = true },
                )
                // The consent dialog is hidden while one of the legal pages is open.
                if (!settings.privacyAgreed && !privacyPageOpen && !userAgreementPageOpen) {
                    // Keyed on settings and the activity, this lambda is built once while the
                    // dialog stays composed. It records consent and then activates ads.
                    val onAgreePrivacy = remember(settings, this) {
                        {
                            settings.agreeToPrivacy()
                            ads.activate()
                            Unit
                        }
                    }
                    // Either link sets the same flag as DetectorApp's callbacks, which removes the
                    // dialog until that page closes.
                    PrivacyConsentDialog(
                        onAgreePrivacy = onAgreePrivacy,
                        onExitApplication = this::finish,
                        onOpenPrivacyPolicy = { privacyPageOpen = true },
                        onOpenUserAgreement = { userAgreementPageOpen = true },
                    )
                }
                // Closing a page clears only its own flag. If consent is still missing, the dialog
                // returns.
                if (privacyPageOpen) {
                    PrivacyPolicyScreen(onClose = { privacyPageOpen = false })
                }
                if (userAgreementPageOpen) {
                    UserAgreementScreen(onClose = { userAgreementPageOpen = false })
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        ads.onResume()
    }

    override fun onPause() {
        // The controller is paused or released before the super call.
        ads.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        ads.release()
        super.onDestroy()
    }
}
