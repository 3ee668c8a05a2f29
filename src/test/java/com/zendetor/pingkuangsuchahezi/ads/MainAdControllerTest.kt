/*
 * Exercises MainAdController inside a running MainActivity. It covers consent gating, the
 * reward-then-interstitial sequence behind "支持一下", the toasts when no ad is ready or none fills,
 * the banner's height, and release. The helpers press the labels as a user would. idleFor advances
 * the main looper's clock so delayed work runs, then lets Compose settle. Ad activity is read from
 * StubAds.EVENTS as load: and show: entries keyed by placement id.
 */
package com.zendetor.pingkuangsuchahezi.ads

import android.os.Looper
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATSDK
import com.anythink.core.api.StubAds
import com.zendetor.pingkuangsuchahezi.MainActivity
import com.zendetor.pingkuangsuchahezi.findFirst
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * These are the placement ids that appear in StubAds.EVENTS entries.
 */
private const val REWARD = "YOUR_REWARD_PLACEMENT_ID"
private const val INTERSTITIAL = "YOUR_INTERSTITIAL_PLACEMENT_ID"

@RunWith(RobolectricTestRunner::class)
class MainAdControllerTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Before
    fun clear() {
        StubAds.EVENTS.clear()
    }

    @After
    fun fill() {
        ATSDK.setNoFill(false)
    }

    /**
     * Consent first, then the home screen.
     */
    private fun agreeAndOpenHome() {
        compose.onNodeWithText("同意").performClick()
        compose.onNodeWithText("开始检测").performClick()
        compose.waitForIdle()
    }

    private fun support() {
        compose.onNodeWithText("支持一下").performClick()
        compose.onNodeWithText("确认支持").performClick()
        compose.waitForIdle()
    }

    /**
     * Advancing the looper's clock runs delayed posts, and waitForIdle then lets Compose catch up.
     */
    private fun idleFor(seconds: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        compose.waitForIdle()
    }

    @Test
    fun activateWaitsForConsentAndCreatesTheAdsOnce() {
        val ads = MainAdController(compose.activity)
        ads.activate()
        // Before consent, activate leaves ad requests off.
        assertFalse(ads.canRequestAds)
        compose.onNodeWithText("同意").performClick()
        compose.waitForIdle()
        ads.activate()
        assertTrue(ads.canRequestAds)
        // A snapshot taken after the first effective activate; the next call must add no events.
        val loads = StubAds.EVENTS.toList()
        ads.activate()
        compose.waitForIdle()
        assertEquals(loads, StubAds.EVENTS)
        // The snapshot holds two reward loads.
        assertEquals(2, loads.count { it == "load:$REWARD" })
    }

    @Test
    fun supportWithAReadyAdShowsItThenAnInterstitialThreeSecondsAfterItCloses() {
        agreeAndOpenHome()
        support()
        assertNull(ShadowToast.getTextOfLatestToast())
        assertTrue("show:$REWARD" in StubAds.EVENTS)
        // Two seconds after the support flow the interstitial has not shown; by three seconds it
        // has.
        idleFor(2)
        assertFalse("show:$INTERSTITIAL" in StubAds.EVENTS)
        idleFor(1)
        assertTrue("show:$INTERSTITIAL" in StubAds.EVENTS)
    }

    @Test
    fun noInterstitialAfterPause() {
        agreeAndOpenHome()
        support()
        assertTrue("show:$REWARD" in StubAds.EVENTS)
        // Moving the activity back to STARTED pauses it before the 3 s delay runs out.
        compose.activityRule.scenario.moveToState(androidx.lifecycle.Lifecycle.State.STARTED)
        idleFor(5)
        assertFalse("show:$INTERSTITIAL" in StubAds.EVENTS)
    }

    @Test
    fun supportWithoutAReadyAdToastsAndShowsItOnceLoaded() {
        compose.onNodeWithText("同意").performClick()
        // Events from the activity's own start-up are dropped, so only this controller's calls
        // count.
        StubAds.EVENTS.clear()
        val ads = MainAdController(compose.activity)
        // The calls run on the UI thread, where the toast and the not-yet-shown state are checked
        // before any load completes.
        compose.runOnUiThread {
            ads.activate()
            ads.onResume()
            ads.showRewardThenScheduleInterstitial()
            assertEquals("正在加载激励内容", ShadowToast.getTextOfLatestToast())
            assertFalse("show:$REWARD" in StubAds.EVENTS)
        }
        compose.waitForIdle()
        // Once the load lands, the pending request shows the reward exactly once.
        assertEquals(1, StubAds.EVENTS.count { it == "show:$REWARD" })
    }

    @Test
    fun noFillToastsThatNoAdIsAvailable() {
        ATSDK.setNoFill(true)
        agreeAndOpenHome()
        support()
        // The loading toast came first and the no-ad toast last.
        assertTrue(ShadowToast.showedToast("正在加载激励内容"))
        assertEquals("暂时没有可用广告，感谢你的支持", ShadowToast.getTextOfLatestToast())
        assertFalse("show:$REWARD" in StubAds.EVENTS)
    }

    @Test
    fun bannerIsFiftyDpOnceLoadedAndZeroAfterAFailure() {
        agreeAndOpenHome()
        val banner = banner()
        // The expected height is 50 dp in pixels, for example 100 at density 2. The loaded banner
        // holds one child.
        assertEquals((50 * compose.activity.resources.displayMetrics.density).toInt(), banner.height)
        assertEquals(1, banner.childCount)
    }

    @Test
    fun bannerIsZeroAfterAFailure() {
        ATSDK.setNoFill(true)
        agreeAndOpenHome()
        // A failed banner collapses to zero height.
        assertEquals(0, banner().height)
    }

    @Test
    fun nothingReachesTheAppAfterRelease() {
        compose.onNodeWithText("同意").performClick()
        ATSDK.setNoFill(true)
        val ads = MainAdController(compose.activity)
        compose.runOnUiThread {
            ads.activate()
            ads.onResume()
            ads.showRewardThenScheduleInterstitial()
            // Release comes right after the request, before any no-fill answer arrives.
            ads.release()
        }
        idleFor(10)
        // The last toast is still the loading one, so the no-fill result never reached the app.
        assertEquals("正在加载激励内容", ShadowToast.getTextOfLatestToast())
        assertFalse(ads.canRequestAds)
    }

    private fun banner(): ATBannerView {
        compose.waitForIdle()
        // findFirst searches the window's view tree depth first, and a missing banner fails the
        // test here.
        return compose.activity.window.decorView.findFirst<ATBannerView>()!!
    }
}
