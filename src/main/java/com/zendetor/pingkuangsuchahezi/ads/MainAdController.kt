/*
 * Drives one rewarded video ad and one interstitial ad for an activity, turning the ad SDK's
 * listener callbacks into boolean flags that change only on the main thread through dispatch.
 * activate must run first: it builds both ads and starts preloading them.
 * showRewardThenScheduleInterstitial marks a reward request, then shows the reward at once if it
 * is loaded or waits up to 8 seconds for it. When a shown reward closes, an interstitial is posted
 * 3 seconds later. onResume and onPause gate showing through foreground, and release cancels
 * posted work and detaches the listeners.
 */
package com.zendetor.pingkuangsuchahezi.ads

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialListener
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener
import com.zendetor.pingkuangsuchahezi.settings.AppSettings

class MainAdController(private val activity: ComponentActivity) {
    private val handler = Handler(Looper.getMainLooper())
    private var rewardAd: ATRewardVideoAd? = null
    private var interstitialAd: ATInterstitial? = null
    private var foreground = false
    private var released = false
    private var waitingForReward = false
    private var rewardLoading = false
    private var rewardShowing = false
    private var interstitialLoading = false
    private var interstitialShowing = false
    /**
     * Compose-observable, so any UI that reads it recomposes when activate turns it on or release
     * turns it off.
     */
    var canRequestAds by mutableStateOf(false)
        private set

    fun activate() {
        // Setup runs at most once: a second call returns because canRequestAds is already true. If
        // AdGateway.initialize returns false, nothing is created and a later call can try again.
        if (released || canRequestAds || !AdGateway.initialize(activity)) return
        canRequestAds = true
        rewardAd = ATRewardVideoAd(activity, AdGateway.REWARD_PLACEMENT_ID).apply {
            setAdListener(object : ATRewardVideoListener {
                override fun onRewardedVideoAdLoaded() = dispatch {
                    rewardLoading = false
                    // A load that finishes while a request is pending shows the reward right away,
                    // and showRewardIfReady also cancels the 8-second timeout.
                    if (waitingForReward) showRewardIfReady()
                }
                override fun onRewardedVideoAdFailed(error: AdError?) = dispatch {
                    rewardLoading = false
                    cancelRewardRequest(waitingForReward)
                }
                override fun onRewardedVideoAdPlayStart(info: ATAdInfo?) = Unit
                override fun onRewardedVideoAdPlayEnd(info: ATAdInfo?) = Unit
                override fun onRewardedVideoAdPlayFailed(error: AdError?, info: ATAdInfo?) = dispatch {
                    rewardShowing = false
                    cancelRewardRequest(true)
                }
                override fun onRewardedVideoAdClosed(info: ATAdInfo?) = dispatch {
                    // rewardShowing is true only if this controller started the show, so only such
                    // a close schedules the interstitial 3000 ms later. Removing the runnable
                    // first keeps at most one pending.
                    val finished = rewardShowing
                    rewardShowing = false
                    handler.removeCallbacks(delayedInterstitial)
                    if (finished) handler.postDelayed(delayedInterstitial, 3000L)
                    loadReward()
                }
                override fun onRewardedVideoAdPlayClicked(info: ATAdInfo?) = Unit
                override fun onReward(info: ATAdInfo?) = Unit
            })
        }
        interstitialAd = ATInterstitial(activity, AdGateway.INTERSTITIAL_PLACEMENT_ID).apply {
            setAdListener(object : ATInterstitialListener {
                override fun onInterstitialAdLoaded() = dispatch { interstitialLoading = false }
                override fun onInterstitialAdLoadFail(error: AdError?) = dispatch { interstitialLoading = false }
                override fun onInterstitialAdClicked(info: ATAdInfo?) = Unit
                override fun onInterstitialAdShow(info: ATAdInfo?) = Unit
                override fun onInterstitialAdClose(info: ATAdInfo?) = dispatch {
                    interstitialShowing = false
                    loadInterstitial()
                }
                override fun onInterstitialAdVideoStart(info: ATAdInfo?) = Unit
                override fun onInterstitialAdVideoEnd(info: ATAdInfo?) = Unit
                override fun onInterstitialAdVideoError(error: AdError?) = dispatch { interstitialShowing = false }
            })
        }
        loadReward()
        loadInterstitial()
    }

    fun showRewardThenScheduleInterstitial() {
        // Rejects overlapping requests. The toast appears only when setup never succeeded, not
        // when another ad is playing or the app is in the background.
        if (!canShow() || rewardShowing || interstitialShowing || waitingForReward) {
            if (!canRequestAds && !released) notifyUnavailable()
            return
        }
        handler.removeCallbacks(delayedInterstitial)
        // Preloads the interstitial now so it is more likely to be ready when the delayed show
        // runs.
        loadInterstitial()
        waitingForReward = true
        if (rewardAd?.isAdReady == true) showRewardIfReady() else {
            // Nothing is ready yet, so rewardTimeout gives up after 8000 ms unless
            // onRewardedVideoAdLoaded shows the reward first.
            handler.postDelayed(rewardTimeout, 8000L)
            loadReward()
            Toast.makeText(activity, "正在加载激励内容", Toast.LENGTH_SHORT).show()
        }
    }

    private fun showRewardIfReady() {
        if (!waitingForReward || !canShow() || rewardAd?.isAdReady != true) return
        // Clears the pending flag and the timeout before showing, so a late timeout cannot toast
        // during playback.
        cancelRewardRequest(false)
        rewardShowing = true
        runCatching { rewardAd?.show(activity) }.onFailure {
            rewardShowing = false
            notifyUnavailable()
            Log.w("DetectorAds", "Reward show failed", it)
        }
    }

    private fun loadReward() {
        // Skips while a load is in flight or an ad is already cached, so repeated calls leave at
        // most one outstanding load.
        if (!canRequestAds || released || rewardLoading || rewardAd?.isAdReady == true) return
        rewardLoading = true
        runCatching { rewardAd?.load() }.onFailure {
            rewardLoading = false
            cancelRewardRequest(waitingForReward)
            Log.w("DetectorAds", "Reward load failed", it)
        }
    }

    private fun loadInterstitial() {
        if (!canRequestAds || released || interstitialLoading || interstitialAd?.isAdReady == true) return
        interstitialLoading = true
        runCatching { interstitialAd?.load() }.onFailure {
            interstitialLoading = false
            Log.w("DetectorAds", "Interstitial load failed", it)
        }
    }

    private val delayedInterstitial = Runnable {
        // Checks every condition again when it runs, because foreground state or another show may
        // have changed during the 3-second delay.
        if (!canShow() || rewardShowing || interstitialShowing || interstitialAd?.isAdReady != true) return@Runnable
        interstitialShowing = true
        runCatching { interstitialAd?.show(activity) }.onFailure {
            interstitialShowing = false
            Log.w("DetectorAds", "Interstitial show failed", it)
        }
    }

    private val rewardTimeout = Runnable {
        if (waitingForReward) {
            waitingForReward = false
            // Also clears rewardLoading so that a later request can start a new load.
            rewardLoading = false
            notifyUnavailable()
        }
    }

    /**
     * Showing needs a live, resumed activity and a stored privacy agreement. Loading checks only
     * canRequestAds and released.
     */
    private fun canShow() = canRequestAds && !released && foreground &&
        !activity.isFinishing && !activity.isDestroyed && AppSettings.hasPrivacyAgreement(activity)

    private fun cancelRewardRequest(notify: Boolean) {
        waitingForReward = false
        handler.removeCallbacks(rewardTimeout)
        if (notify) notifyUnavailable()
    }

    private fun notifyUnavailable() {
        if (!released && foreground) Toast.makeText(activity, "暂时没有可用广告，感谢你的支持", Toast.LENGTH_SHORT).show()
    }

    // SDK callbacks are moved to the main thread and dropped once released
    private fun dispatch(action: () -> Unit) {
        handler.post { if (!released) action() }
    }

    fun onResume() {
        foreground = true
    }

    fun onPause() {
        foreground = false
        // Leaving the foreground drops a pending reward request without a toast and cancels any
        // scheduled interstitial.
        cancelRewardRequest(false)
        handler.removeCallbacks(delayedInterstitial)
    }

    fun release() {
        released = true
        canRequestAds = false
        // Passing null removes every pending runnable and dispatched callback on this handler,
        // including the timeout and the delayed interstitial.
        handler.removeCallbacksAndMessages(null)
        // Detaching the listeners stops the SDK from posting callbacks that refer back to this
        // controller.
        rewardAd?.setAdListener(null)
        interstitialAd?.setAdListener(null)
        rewardAd = null
        interstitialAd = null
    }
}
