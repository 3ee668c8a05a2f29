/*
 * Robolectric tests of MixAdRenderer. It turns MixAdParams into a third-party ad view chosen by
 * show type, self-render flag and scene, and installs a native event listener on the base ad.
 * renderer() fills every parameter the views need and counts custom-render calls, so a test can
 * tell when the mediation view is built. Event tests fire callbacks either through the base ad's
 * listener or through AdShowManager. The shared listener records each one as a string, which
 * exposes the area-before-click order. The show test checks the registry entries, the show params
 * and the started ad activity.
 */
package com.anythink.basead.mixad.render

import android.app.Activity
import android.content.Context
import android.view.View
import com.anythink.basead.mixad.MixAdShowRegistry
import com.anythink.basead.mixad.data.MixNativeExtraParams
import com.anythink.basead.show.AdShowEvent
import com.anythink.basead.show.AdShowManager
import com.anythink.basead.ui.BaseATActivity
import com.anythink.basead.ui.thirdparty.ThirdPartyBannerATView
import com.anythink.basead.ui.thirdparty.ThirdPartyFullScreenATView
import com.anythink.basead.ui.thirdparty.ThirdPartyHalfScreenATView
import com.anythink.basead.ui.thirdparty.ThirdPartyNativeTemplateView
import com.anythink.basead.ui.thirdparty.ThirdPartySelfRenderScreenATView
import com.anythink.basead.ui.thirdparty.ThirdPartySplashATView
import com.anythink.core.api.ATNetworkConfirmInfo
import com.anythink.core.api.ATNativeAdCustomRender
import com.anythink.core.basead.params.AdShowParams
import com.anythink.core.common.mix.ad.MixBaseAd
import com.anythink.core.common.mix.config.MixAdParams
import com.anythink.core.common.mix.render.ClickAreaEventListener
import com.anythink.core.common.mix.render.api.AdViewRenderer
import com.anythink.core.common.mix.render.api.MixAdEventListener
import com.anythink.core.common.model.AdConfig
import com.anythink.core.common.model.AdRequestInfo
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MixAdRendererTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val events = mutableListOf<String>()
    /**
     * Implements both interfaces, so views can also report the clicked area through
     * setClickedArea.
     */
    private val listener = object : MixAdEventListener, ClickAreaEventListener {
        override fun onAdImpressed() { events += "impressed" }
        override fun onAdClicked(view: View?) { events += "clicked" }
        override fun onAdVideoStart() { events += "video start" }
        override fun onAdVideoEnd() { events += "video end" }
        override fun onVideoError(code: String, desc: String) { events += "video error '$code' '$desc'" }
        override fun onClose() { events += "close" }
        override fun onLeaveApp() { events += "leave" }
        override fun onDeeplinkCallback(result: Boolean) { events += "deeplink $result" }
        override fun onDownloadConfirmCallback(context: Context?, view: View?, info: ATNetworkConfirmInfo?) { events += "confirm" }
        override fun setClickedArea(clickedArea: Int) { events += "area $clickedArea" }
    }

    /**
     * Exposes nativeEventListener so tests can fire the callbacks the renderer installed.
     */
    class Ad : MixBaseAd(5) {
        val listener get() = nativeEventListener
    }

    private val ad = Ad()
    private var renders = 0
    private val mediation = View(activity)

    private fun renderer(showType: Int, selfRender: Boolean = true, scene: Int = 1) = MixAdRenderer(MixAdParams().apply {
        context = activity
        baseAd = ad
        // Each call increments renders and returns the same mediation view.
        customRender = ATNativeAdCustomRender { _, _ -> renders++; mediation }
        requestConfig = AdConfig<Any>()
        // showType picks the view class. The extra params carry selfRender and scene, the two
        // values the tests vary.
        requestExtras = AdRequestInfo(showType, MixNativeExtraParams(selfRender, scene, 2, 0))
        placementId = "p1"
        eventListener = listener
        dontCountDown = true
        // The 300 by 200 size becomes the native template's layout params.
        templateConfig = JSONObject().put("width", 300).put("height", 200)
    })

    @Test
    fun createsTheViewOfEachShowType() {
        // Show types 2, 3, 4 and 0 give the banner, full-screen, splash and native template views.
        // Scene 2 turns type 3 into the half-screen view.
        assertTrue(renderer(2).createAdView() is ThirdPartyBannerATView)
        assertTrue(renderer(3).createAdView() is ThirdPartyFullScreenATView)
        assertTrue(renderer(3, scene = 2).createAdView() is ThirdPartyHalfScreenATView)
        assertTrue((renderer(4).createAdView() as ThirdPartySplashATView).isDontCountDown)
        val template = renderer(0).createAdView() as ThirdPartyNativeTemplateView
        assertEquals(300, template.layoutParams.width)
        assertEquals(200, template.layoutParams.height)
        // An unknown show type, null params, and params holding only a base ad all give null.
        assertNull(renderer(7).createAdView())
        assertNull(MixAdRenderer(null as MixAdParams?).createAdView())
        assertNull(MixAdRenderer(MixAdParams().apply { baseAd = ad }).createAdView())
    }

    @Test
    fun selfRenderOffGivesTheCustomRenderMediationView() {
        // With self-render off, the custom render's view becomes child 0, and the view keeps the
        // same listener.
        val view = renderer(2, selfRender = false).createAdView() as ThirdPartySelfRenderScreenATView
        assertSame(mediation, view.getChildAt(0))
        assertSame(listener, view.mixNativeAdEventListener)
        // Type 3 without self-render gives the same view class, but with no child added.
        assertEquals(0, (renderer(3, selfRender = false).createAdView() as ThirdPartySelfRenderScreenATView).childCount)
    }

    @Test
    fun bannerListenerReportsOneImpressionSetsTheAreaBeforeTheClickAndClosesOnDislike() {
        val banner = renderer(2).createAdView() as ThirdPartyBannerATView
        // Two impressions are reported once. The area set on the view goes out just before the
        // click, and dislike becomes close.
        ad.listener!!.onAdImpressed()
        ad.listener!!.onAdImpressed()
        banner.setClickedArea(7)
        ad.listener!!.onAdClicked(banner)
        ad.listener!!.onAdDislikeButtonClick()
        assertEquals(listOf("impressed", "area 7", "clicked", "close"), events)
    }

    @Test
    fun splashListenerDisablesVideoClicksOnVideoStart() {
        val splash = renderer(4).createAdView() as ThirdPartySplashATView
        // Video start turns off video clicks on the splash, and repeated impressions are still
        // reported once.
        ad.listener!!.onAdVideoStart()
        assertFalse(splash.isVideoClickable)
        ad.listener!!.onAdImpressed()
        ad.listener!!.onAdImpressed()
        assertEquals(listOf("impressed"), events)
    }

    @Test
    fun showRegistersTheCallbacksAndRegistryEntriesThenStartsTheAdActivity() {
        val renderListener = object : AdViewRenderer.RenderListener {}
        val params = AdShowParams().apply { placementId = "p1" }
        val renderer = renderer(2, selfRender = false)
        // Self-render is off in this renderer, so show also sets hasMediationView.
        renderer.show(activity, params, renderListener)
        assertSame(renderListener, MixAdShowRegistry.getInstance().getRenderListener("p1"))
        assertEquals("p1", MixAdShowRegistry.getInstance().getMixAdInfo("p1").placementId)
        // show copies the renderer's show type 2 into the params' request info.
        assertEquals(2, params.requestInfo.showType)
        assertTrue(params.hasMediationView)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(BaseATActivity::class.java.name, started.component!!.className)
        // The intent carries the very same params object, as assertSame checks.
        assertSame(params, started.getSerializableExtra(BaseATActivity.EXTRA_SHOW_PARAMS))
        // The ad activity's view reuses the mediation view made for the show.
        renderer.createAdView()
        // renders stays 1, so createAdView after show reuses the mediation view instead of calling
        // the custom render again.
        assertEquals(1, renders)

        val show = AdShowManager.getInstance().get("p1")
        show.onShow(AdShowEvent())
        // A null video error reaches the listener with an empty code and description.
        show.onVideoError(null)
        // Area 3 from the show event is set before the click, as in the banner case.
        show.onClick(AdShowEvent().apply { clickedArea = 3 })
        show.onClose()
        assertEquals(listOf("impressed", "video error '' ''", "area 3", "clicked", "close"), events)
        // After close, AdShowManager holds no show for the placement.
        assertNull(AdShowManager.getInstance().get("p1"))
    }
}
