/*
 * Checks how AdSplashActivity routes to MainActivity. With consent it loads and shows the opening
 * ad and navigates only afterwards. With no fill it navigates at once, and without consent it
 * loads nothing and does not start the SDK. StubAds.EVENTS collects the load: and show: entries
 * that the assertions read, and ATSDK.setNoFill switches fill off; both are cleared or reset
 * around each test. Time moves only when the test advances the main looper.
 */
package com.zendetor.pingkuangsuchahezi.ads

import android.os.Looper
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import com.anythink.core.api.ATSDK
import com.anythink.core.api.StubAds
import com.zendetor.pingkuangsuchahezi.MainActivity
import com.zendetor.pingkuangsuchahezi.settings.AppSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdSplashActivityTest {
    @Before
    fun clear() {
        // The event list outlives a single test, so each test starts from empty.
        StubAds.EVENTS.clear()
    }

    @After
    fun fill() {
        // Restores fill so that a no-fill test leaves later tests unaffected.
        ATSDK.setNoFill(false)
    }

    /**
     * Stores consent through AppSettings on the application context before the activity is built.
     */
    private fun consent() = AppSettings(ApplicationProvider.getApplicationContext()).agreeToPrivacy()

    @Test
    fun withConsentTheSplashAdShowsAndMainActivityOpensOnceAfterDismiss() {
        consent()
        val controller = Robolectric.buildActivity(AdSplashActivity::class.java).setup()
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("load:${AdGateway.OPEN_PLACEMENT_ID}", "show:${AdGateway.OPEN_PLACEMENT_ID}"), StubAds.EVENTS)
        // The first child of the content root is the splash container, and it holds exactly one
        // view once the ad is shown.
        val container = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        assertEquals(1, container.childCount)
        assertNull(shadowOf(activity).nextStartedActivity)

        // After 10 s of looper time the activity has moved on to MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // A second read returning null means MainActivity was started only once.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aNoFillOpensMainActivityAtOnce() {
        consent()
        ATSDK.setNoFill(true)
        val activity = Robolectric.buildActivity(AdSplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun withoutConsentNoAdLoadsAndTheSdkIsNotStarted() {
        val activity = Robolectric.buildActivity(AdSplashActivity::class.java).setup().get()
        // Without consent, navigation happens during setup with no looper idling.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(emptyList<String>(), StubAds.EVENTS)
        assertFalse(AdGateway.initialize(activity))
    }

    @Test
    fun aNavigationWhilePausedWaitsForResume() {
        consent()
        ATSDK.setNoFill(true)
        // The activity is created and started but not resumed.
        val controller = Robolectric.buildActivity(AdSplashActivity::class.java).create().start()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(controller.get()).nextStartedActivity)
        controller.resume()
        assertEquals(MainActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component!!.className)
    }
}
