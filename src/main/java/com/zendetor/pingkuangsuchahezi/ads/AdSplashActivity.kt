/*
 * Shows an open-screen splash ad and then hands off to MainActivity, with every exit path going
 * through openApp. onCreate starts a 6.5 s fallback timer and asks the SDK to load within 5 s.
 * Load callbacks set adLoaded, and showIfReady displays the ad only while the activity is resumed.
 * Exits that arrive while paused set navigationPending and are replayed in onResume, and
 * hasNavigated makes the hand-off happen once.
 */
package com.zendetor.pingkuangsuchahezi.ads

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATNetworkConfirmInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashExListener
import com.zendetor.pingkuangsuchahezi.MainActivity
import com.zendetor.pingkuangsuchahezi.settings.AppSettings

class AdSplashActivity : ComponentActivity() {
    private val handler = Handler(Looper.getMainLooper())
    // Falls back to the app if no splash ad is shown in time.
    private val loadTimeout = Runnable { openApp() }
    private var splashAd: ATSplashAd? = null
    private lateinit var adContainer: FrameLayout
    /**
     * adLoaded marks an ad that has loaded but not been shown, so onResume can still show it if
     * loading finished while the activity was paused.
     */
    private var adLoaded = false
    private var adShowing = false
    private var isForeground = false
    /**
     * Set when openApp is called in the background; onResume then calls openApp again instead of
     * showing the ad.
     */
    private var navigationPending = false
    private var hasNavigated = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge(SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT), SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT))
        adContainer = FrameLayout(this).also { container ->
            container.setBackgroundColor(Color.rgb(255, 248, 245))
            container.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        setContentView(adContainer)
        if (!AppSettings.hasPrivacyAgreement(this)) {
            openApp()
            return
        }
        // The 6.5 s fallback is longer than the 5 s SDK load window passed below, so the SDK
        // normally reports first; the timer is cancelled once the ad shows or the app opens.
        handler.postDelayed(loadTimeout, 6_500)
        runCatching { initializeAndLoad() }.onFailure {
            Log.w("DetectorAds", "Splash initialization/load failed", it)
            openApp()
        }
    }

    private fun initializeAndLoad() {
        if (!AdGateway.initialize(this)) {
            openApp()
            return
        }
        ATSplashAd(this, AdGateway.OPEN_PLACEMENT_ID, object : ATSplashExListener {
            override fun onAdLoaded(isTimeout: Boolean) {
                runOnUiThread {
                    // A late load is ignored once an exit has been chosen. isTimeout true means
                    // the load finished after the 5 s window, so the app opens instead of the ad.
                    if (hasNavigated || navigationPending || isDestroyed) return@runOnUiThread
                    if (isTimeout) openApp() else {
                        adLoaded = true
                        showIfReady()
                    }
                }
            }

            override fun onNoAdError(adError: AdError?) {
                runOnUiThread { openApp() }
            }

            override fun onAdShow(adInfo: ATAdInfo?) = Unit

            override fun onAdClick(adInfo: ATAdInfo?) = Unit

            override fun onAdDismiss(adInfo: ATAdInfo?, splashAdExtraInfo: ATSplashAdExtraInfo?) {
                runOnUiThread { openApp() }
            }

            override fun onAdLoadTimeout() {
                // A timeout after showing has started is ignored, which leaves the exit to
                // onAdDismiss.
                runOnUiThread { if (!adShowing) openApp() }
            }

            override fun onDeeplinkCallback(adInfo: ATAdInfo?, isSuccess: Boolean) = Unit

            override fun onDownloadConfirm(context: Context?, adInfo: ATAdInfo?, confirmInfo: ATNetworkConfirmInfo?) = Unit
        }, 5_000).also { splashAd = it }.loadAd()
    }

    private fun showIfReady() {
        if (!isForeground || !adLoaded || hasNavigated || navigationPending || isDestroyed) return
        // Cleared before show so a second onResume cannot show the same ad again; the timer is
        // removed so it cannot cut off a showing ad.
        adLoaded = false
        adShowing = true
        handler.removeCallbacks(loadTimeout)
        runCatching { splashAd?.show(this, adContainer) }
            .onFailure {
                Log.w("DetectorAds", "Splash show failed", it)
                openApp()
            }
    }

    private fun openApp() {
        // Every exit path calls this, so the hasNavigated check keeps MainActivity from being
        // started twice.
        if (hasNavigated || isDestroyed || isFinishing) return
        handler.removeCallbacks(loadTimeout)
        // Navigation is deferred until the activity is back in the foreground.
        if (!isForeground) {
            navigationPending = true
            return
        }
        hasNavigated = true
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onResume() {
        super.onResume()
        isForeground = true
        if (navigationPending) openApp() else showIfReady()
    }

    override fun onPause() {
        isForeground = false
        super.onPause()
    }

    override fun onDestroy() {
        // Drops the pending timeout so it cannot call openApp on a destroyed activity, then
        // detaches the listener before releasing the ad.
        handler.removeCallbacksAndMessages(null)
        splashAd?.setAdListener(null)
        splashAd?.onDestory()
        splashAd = null
        super.onDestroy()
    }
}
