/*
 * Robolectric tests of a bidding provider. The provider builds per-format bid tokens, configures
 * the network SDK's privacy controls and loads ad markup into a QmMultiAdWrapper. The wrapper then
 * sends show, reward, splash, interstitial and native callbacks to listeners. Before each test,
 * the provider singleton is cleared by reflection and SdkConfigManager gets the test activity's
 * context. After each test, the personalized-ad status and the IMEI switch are restored, because
 * both are global. load() idles the main looper, so a callback posted there has already stored its
 * result. events stores every callback as a string, so a test checks the full order with one
 * assertion.
 */
package com.anythink.basead.dsp

import android.app.Activity
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.FrameLayout
import com.anythink.basead.adx.loader.callback.OfferLoadCallback
import com.anythink.basead.adx.model.DspAdModel
import com.anythink.basead.adx.model.nativead.NativeAdBase
import com.anythink.basead.error.AdError2
import com.anythink.basead.listener.AdShowEvent
import com.anythink.basead.listener.RewardVideoAdListener
import com.anythink.core.api.ATSDK
import com.anythink.core.common.config.SdkConfigManager
import com.anythink.core.common.entity.AdRequestInfo
import com.anythink.core.common.entity.AdSlotConfig
import com.anythink.core.common.entity.OfferInfo
import com.qumeng.advlib.api.AiClkAdManager
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class QmTest {
    /**
     * JUnit builds a new test instance per test, so each test gets its own activity and an empty
     * events list.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val events = mutableListOf<String>()
    /**
     * Server extra with a single slot s1 under the key 262. The no-slot test shows that a
     * different key finds no slot.
     */
    private val extra = """{"262":{"slot_id":"s1"}}"""

    /** Records every callback; a plain show listener unless reward is asked for. */
    private open inner class Recorder : NativeAdBase.EventListener {
        override fun onAdShow(event: AdShowEvent?) { events += "show" }
        override fun onAdClick(event: AdShowEvent?) { events += "click" }
        override fun onAdClosed() { events += "closed" }
        /**
         * Failures keep the error description, so tests can assert the exact message.
         */
        override fun onShowFailed(error: AdError2) { events += "failed ${error.desc}" }
        override fun onVideoStart() { events += "video start" }
        override fun onVideoEnd() { events += "video end" }
        override fun onVideoProgress(duration: Int, progress: Int) { events += "progress $progress" }
        override fun onRenderFail(message: String?, error: AdError2?) { events += "render fail" }
    }

    /**
     * Adds RewardVideoAdListener to the same recorder. The reward test shows that reward steps are
     * sent only when the listener has this type.
     */
    private inner class RewardRecorder : Recorder(), RewardVideoAdListener {
        override fun onVideoAdPlayStart() { events += "play start" }
        override fun onVideoAdPlayEnd() { events += "play end" }
        override fun onRewarded() { events += "rewarded" }
    }

    @Before
    fun freshProvider() {
        // The provider is a process-wide singleton; each test starts from a new one.
        QmBiddingProvider::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // The config manager is a singleton that outlives the test instance, so its context is set
        // again for each test.
        SdkConfigManager.getInstance().context = activity.applicationContext
    }

    @After
    fun reset() {
        // Both settings are process-wide. Without this reset, a test that changes them would leak
        // into the next.
        ATSDK.setPersionalizedAdStatus(0)
        SdkConfigManager.getInstance().setDeviceDataDisabled("imei", false)
    }

    /**
     * idleFor runs every main-looper task due within the given time. 0 runs only tasks already
     * due, and the splash timeout test passes 6 seconds.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Returns the DspAdModel on success, or a "code description" string on failure. Returns null
     * if neither callback ran before idling ended.
     */
    private fun load(adm: String, format: Int = 0): Any? {
        var result: Any? = null
        // The format is AdRequestInfo's first argument and defaults to 0.
        QmBiddingProvider.getInstance().loadAd(OfferInfo(adm), AdRequestInfo(format, extra), object : OfferLoadCallback {
            override fun onLoaded(offerInfo: OfferInfo, adModel: DspAdModel) { result = adModel }
            override fun onLoadFailed(offerInfo: OfferInfo, error: AdError2) { result = "${error.code} ${error.desc}" }
        })
        idle()
        return result
    }

    @Test
    fun tokensForTheFourFormatsStartTheSdkOnceWithThePrivacyControls() {
        val inits = AiClkAdManager.getInstance().initCount
        // Each pair is a request format and the type its token must carry, for example format 3
        // must yield a token that decodes to "s1:2".
        for ((format, qmType) in listOf(0 to 3, 1 to 4, 3 to 2, 4 to 6)) {
            val item = QmBiddingProvider.getInstance().getBiddingToken2(extra, format).getJSONObject(0)
            assertEquals("s1", item.getString("slot_id"))
            // The token is Base64 without line wrapping of the slot id, a colon and the mapped
            // type.
            assertEquals("s1:$qmType", String(Base64.decode(item.getString("token"), Base64.NO_WRAP)))
        }
        // Four token calls raise the SDK init count by exactly one, so the SDK is started once,
        // not per call.
        assertEquals(inits + 1, AiClkAdManager.getInstance().initCount)
        assertTrue(AiClkAdManager.getInstance().isPersonalRecommend)
        val control = AiClkAdManager.getInstance().config.customControl
        assertFalse(control.isCanUseAppList)
        assertTrue(control.isCanUseAndroidId)
        assertTrue(control.isCanUsePhoneState)
        // The control reads the device-data switch live. Turning IMEI off after init flips
        // isCanUsePhoneState without another token call.
        SdkConfigManager.getInstance().setDeviceDataDisabled("imei", true)
        assertFalse(control.isCanUsePhoneState)
    }

    @Test
    fun personalStatusTwoTurnsRecommendationAndDeviceInfoOff() {
        // Set before the first token call, so the SDK start sees it. reset() puts it back to 0.
        ATSDK.setPersionalizedAdStatus(2)
        QmBiddingProvider.getInstance().getBiddingToken2(extra, 0)
        assertFalse(AiClkAdManager.getInstance().isPersonalRecommend)
        assertFalse(AiClkAdManager.getInstance().config.customControl.isCanUseAndroidId)
    }

    @Test
    fun noSlotGivesNullAndAnotherFormatAnEmptyArray() {
        // A missing slot key and unparsable JSON both give null. A found slot with unsupported
        // format 2 gives an empty array instead.
        assertNull(QmBiddingProvider.getInstance().getBiddingToken2("""{"100":{"slot_id":"s1"}}""", 0))
        assertNull(QmBiddingProvider.getInstance().getBiddingToken2("not json", 0))
        assertEquals(JSONArray().toString(), QmBiddingProvider.getInstance().getBiddingToken2(extra, 2).toString())
    }

    @Test
    fun loadAdFailsFor30008CasesAndOtherwiseHandsBackAWrapper() {
        // Every load failure uses code 30008 and differs only in the description.
        assertEquals("30008 Adx DSP SDK Offer is empty.", load(""))
        // Format 2 is refused even though the markup is valid JSON.
        assertEquals("30008 Adx DSP SDK Offer load fail:with unsupport format:2", load("{}", format = 2))
        // Only the prefix of this description is checked, because the rest is not fixed.
        assertTrue((load("<xml/>") as String).startsWith("30008 Adx DSP SDK Offer load fail:adm can't be read"))
        // A JSON object gives a valid wrapper. The later tests load "{}", which also succeeds.
        assertTrue((load("""{"title":"t"}""") as QmMultiAdWrapper).isValid)
    }

    @Test
    fun rewardCallbacksReachOnlyARewardVideoListener() {
        val plain = load("{}") as QmMultiAdWrapper
        plain.setListener(Recorder())
        // With the plain Recorder, the same show call produces only the show callback.
        plain.showRewardVideo(activity, mutableMapOf(), 0, "", "", "")
        idle()
        assertEquals(listOf("show"), events)
        events.clear()
        val reward = load("{}") as QmMultiAdWrapper
        reward.setListener(RewardRecorder())
        reward.showRewardVideo(activity, mutableMapOf(), 0, "", "", "")
        idle()
        // Full reward order: show, play start, reward, play end, then close.
        assertEquals(listOf("show", "play start", "rewarded", "play end", "closed"), events)
    }

    @Test
    fun splashRecordsTheCloseSceneAndADestroyedWrapperFails() {
        val skipped = load("{}") as QmMultiAdWrapper
        val container = FrameLayout(activity)
        val skipMap = mutableMapOf<String, Any>()
        skipped.setListener(Recorder())
        skipped.showSplashView(container, skipMap, true)
        // After idling, the splash is on screen. The next line clicks child 1 of the frame that
        // the wrapper put into the container.
        idle()
        ((container.getChildAt(0) as FrameLayout).getChildAt(1)).performClick()
        // That click records close scene 1 into the map passed to showSplashView.
        assertEquals(1, skipMap["close_scene"])
        val timed = load("{}") as QmMultiAdWrapper
        val timeMap = mutableMapOf<String, Any>()
        timed.setListener(Recorder())
        timed.showSplashView(FrameLayout(activity), timeMap, true)
        // Six seconds with no click let the splash end by itself, which records close scene 2.
        idle(6)
        assertEquals(2, timeMap["close_scene"])
        // Each splash gives one show and one close, in that order.
        assertEquals(listOf("show", "closed", "show", "closed"), events)

        events.clear()
        // After destroy, the wrapper reports invalid. A later interstitial show fails at once
        // through the listener, without any idling.
        timed.destroy()
        assertFalse(timed.isValid)
        timed.showInteractionAd(activity, mutableMapOf(), 0, "", "", "")
        assertEquals(listOf("failed DSP Model is empty"), events)
    }

    /**
     * The template flag in AdSlotConfig picks the template or the self-render path. The ad view is
     * cast to QmNativeAd.
     */
    private fun native(adm: String, template: Boolean) =
        (load(adm) as QmMultiAdWrapper).createAdView(activity, AdSlotConfig(template), AdRequestInfo(0, extra), false) as QmNativeAd

    @Test
    fun nativeAdMapsMaterialAndInteractionTypes() {
        val image = native("""{"material_type":2,"width":640,"height":320,"interaction_type":1}""", false)
        // Material type 2 gives creative type 2 and takes width and height as the image size,
        // leaving the video width at 0.
        assertEquals(listOf(2, 640, 320, 0), listOf(image.creativeType, image.imageWidth, image.imageHeight, image.videoWidth))
        assertEquals(3, image.actionType)
        assertFalse(image.isDownloadAd)
        val video = native("""{"material_type":9,"width":720,"height":1280,"interaction_type":2,"app":{"developers":"dev"}}""", false)
        // Material type 9 gives creative type 1 and puts the size into the video fields instead.
        assertEquals(listOf(1, 720, 1280, 0), listOf(video.creativeType, video.videoWidth, video.videoHeight, video.imageWidth))
        // Interaction types 1 and 2 become action types 3 and 4. Only 2 makes a download ad with
        // fixed action text.
        assertEquals(4, video.actionType)
        assertEquals("立即下载", video.actionText)
        assertTrue(video.isDownloadAd)
        // The developer comes from the nested app object.
        assertEquals("dev", video.developer)
        val other = native("""{"material_type":5,"width":10,"height":10}""", false)
        // Material type 5 is not mapped, so creative type is 0 and both sizes are dropped.
        assertEquals(listOf(0, 0, 0), listOf(other.creativeType, other.imageWidth, other.videoWidth))
    }

    @Test
    fun afterBindViewCloseExposureAndClickAreForwarded() {
        // Template path: clicking child 0 of the media view gives a click, and clicking child 1
        // gives a close.
        val ad = native("""{"material_type":1}""", true)
        ad.setEventListener(Recorder())
        val container = ad.createMediaView(activity, false, null) as FrameLayout
        // bindView starts exposure, but show arrives only after idling.
        ad.bindView(container, null, null, null)
        idle()
        container.getChildAt(0).performClick()
        container.getChildAt(1).performClick()
        assertEquals(listOf("show", "click", "closed"), events)

        events.clear()
        // Self-render path: only the views passed to bindView, here a single button, report
        // clicks.
        val selfRender = native("""{"material_type":1}""", false)
        selfRender.setEventListener(Recorder())
        val button = View(activity)
        selfRender.bindView(FrameLayout(activity), listOf(button), null, null)
        idle()
        button.performClick()
        assertEquals(listOf("show", "click"), events)
    }
}
