/*
 * These Robolectric tests drive MainActivity through its consent and legal screens: agreeing or
 * refusing the privacy dialog, opening each agreement page in a WebView, closing it with the page
 * button or system back, showing and retrying a load error, and the support dialog's reward flow.
 * Each test starts with the consent dialog on screen, because its first step clicks or checks it.
 * Two helpers find the WebView once composition is idle and build fake requests that differ only
 * in whether they are for the main frame.
 */
package com.zendetor.pingkuangsuchahezi.ui

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.anythink.core.api.ATSDK
import com.zendetor.pingkuangsuchahezi.MainActivity
import com.zendetor.pingkuangsuchahezi.findFirst
import com.zendetor.pingkuangsuchahezi.settings.AppSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LegalScreensTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun agreeStoresConsentAndTheDialogStaysGoneAfterRecreation() {
        compose.onNodeWithText("同意").performClick()
        assertTrue(AppSettings.hasPrivacyAgreement(compose.activity))
        compose.onNodeWithText("同意").assertDoesNotExist()
        // Recreating the activity throws away its UI state, so the dialog can stay hidden only if
        // consent was saved and is read back.
        compose.activityRule.scenario.recreate()
        compose.onNodeWithText("开始检测").assertExists()
        compose.onNodeWithText("同意").assertDoesNotExist()
    }

    @Test
    fun refuseFinishesTheActivity() {
        compose.onNodeWithText("拒绝").performClick()
        assertTrue(compose.activity.isFinishing)
        assertFalse(AppSettings.hasPrivacyAgreement(compose.activity))
    }

    @Test
    fun eachLinkOpensItsPageWhileTheDialogHides() {
        for ((link, title, asset) in listOf(
            Triple("《隐私协议》", "隐私协议", "privacy_policy.html"),
            Triple("《用户协议》", "用户协议", "user_agreement.html"),
        )) {
            compose.onNodeWithText(link).performClick()
            compose.onNodeWithText(title).assertExists()
            compose.onNodeWithText("同意").assertDoesNotExist()
            // The shadow WebView does not render pages, so the test checks the URL it was told to
            // load, and the next line checks the asset's content directly.
            assertEquals("file:///android_asset/$asset", shadowOf(webView()).lastLoadedUrl)
            compose.activity.assets.open(asset).use { assertTrue(it.readBytes().decodeToString().contains("<h1>$title</h1>")) }
            // The page's own back button must close the page and bring the consent dialog back,
            // which the loop then relies on for its second link.
            compose.onNodeWithText("‹").performClick()
            compose.onNodeWithText(title).assertDoesNotExist()
            compose.onNodeWithText("同意").assertExists()
        }
    }

    @Test
    fun systemBackClosesALegalPage() {
        compose.onNodeWithText("《用户协议》").performClick()
        // The back press runs inside runOnIdle, so it reaches the dispatcher after the open page
        // is composed and has registered its handler.
        compose.runOnIdle { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText("用户协议").assertDoesNotExist()
        compose.onNodeWithText("同意").assertExists()
    }

    @Test
    fun aMainFrameErrorShowsTheMessageAndRetryLoadsAgain() {
        compose.onNodeWithText("《隐私协议》").performClick()
        val web = webView()
        compose.runOnIdle {
            // A 404 on a subresource (not the main frame) must leave the page as it is, which the
            // next line checks by the missing retry button.
            shadowOf(web).webViewClient.onReceivedHttpError(web, request(mainFrame = false), WebResourceResponse("text/html", "utf-8", 404, "Not Found", emptyMap(), null))
        }
        compose.onNodeWithText("重试").assertDoesNotExist()
        compose.runOnIdle {
            // Only a main-frame failure shows the error, and its message includes the status code,
            // here 404.
            shadowOf(web).webViewClient.onReceivedHttpError(web, request(mainFrame = true), WebResourceResponse("text/html", "utf-8", 404, "Not Found", emptyMap(), null))
        }
        compose.onNodeWithText("页面暂时无法访问（404）。").assertExists()
        // From here on the host's WebView reports each load as started and finished.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks()
        // Retry must hide the message and load the same asset URL again.
        compose.onNodeWithText("重试").performClick()
        compose.onNodeWithText("页面暂时无法访问（404）。").assertDoesNotExist()
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun supportDialogDismissesOrStartsTheRewardFlow() {
        // The no-fill switch is static, so the finally block clears it and later tests still get
        // ads.
        ATSDK.setNoFill(true)
        try {
            compose.onNodeWithText("同意").performClick()
            compose.onNodeWithText("开始检测").performClick()
            compose.onNodeWithText("支持一下").performClick()
            compose.onNodeWithText("暂不").performClick()
            compose.onNodeWithText("确认支持").assertDoesNotExist()
            compose.onNodeWithText("支持一下").performClick()
            // Declining first and then confirming shows that only confirming starts loading, which
            // gives a loading toast and then, with no fill, the no-ad thanks toast.
            compose.onNodeWithText("确认支持").performClick()
            compose.onNodeWithText("确认支持").assertDoesNotExist()
            assertTrue(ShadowToast.showedToast("正在加载激励内容"))
            assertEquals("暂时没有可用广告，感谢你的支持", ShadowToast.getTextOfLatestToast())
        } finally {
            ATSDK.setNoFill(false)
        }
    }

    private fun webView(): WebView {
        // Waiting for idle makes sure the composition that adds the WebView has run before the
        // view tree is searched.
        compose.waitForIdle()
        return compose.activity.window.decorView.findFirst<WebView>()!!
    }

    /**
     * The URL is always the privacy asset, and only isForMainFrame varies, which is what the error
     * test depends on.
     */
    private fun request(mainFrame: Boolean) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse("file:///android_asset/privacy_policy.html")
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }
}
