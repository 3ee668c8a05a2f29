/*
 * Builds the legal screens in Compose. A consent dialog and a support dialog only pass their
 * button and link taps to the caller's callbacks. Two full-screen pages show HTML files bundled
 * with the app in a WebView. LegalPage keeps three remembered states. The failure message and
 * loading flag are handed to LegalWebClient, which sets them as the page loads. The WebView itself
 * is kept so the retry button can load the same URL again.
 */
package com.zendetor.pingkuangsuchahezi.ui

import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.zendetor.pingkuangsuchahezi.ui.theme.labBackground
import com.zendetor.pingkuangsuchahezi.ui.theme.labMuted
import com.zendetor.pingkuangsuchahezi.ui.theme.labText
import com.zendetor.pingkuangsuchahezi.ui.theme.pixelCyan
import com.zendetor.pingkuangsuchahezi.ui.theme.pixelMagenta

/**
 * Asked while consent is missing; back and an outside tap do not dismiss it.
 */
@Composable
fun PrivacyConsentDialog(
    onAgreePrivacy: () -> Unit,
    onExitApplication: () -> Unit,
    onOpenPrivacyPolicy: () -> Unit,
    onOpenUserAgreement: () -> Unit
) {
    // onDismissRequest is empty, so no dismissal callback ever fires from here. The dialog goes
    // away only when the caller stops composing it.
    Dialog(onDismissRequest = {}, properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)) {
        // The 24 dp rounded shape clips the 90% opaque white background, and the same shape object
        // goes to GlassCard as its second argument.
        GlassCard(Modifier.fillMaxWidth().background(Color.White.copy(alpha = 0.9f), RoundedCornerShape(24.dp)), RoundedCornerShape(24.dp)) {
            Column(Modifier.padding(24.dp)) {
                Text("隐私保护提示", color = labText, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Black)
                Spacer(Modifier.height(12.dp))
                Text("使用屏况速查盒子前，请阅读并同意以下协议。同意后应用才会开始运行并展示广告。", color = labMuted)
                Spacer(Modifier.height(10.dp))
                // Opening a policy neither agrees nor closes the dialog, so the dialog stays in
                // composition until the caller removes it.
                LegalLink("《隐私协议》", onOpenPrivacyPolicy)
                LegalLink("《用户协议》", onOpenUserAgreement)
                Spacer(Modifier.height(18.dp))
                // Both buttons take weight 1f, so they split the row width equally after the 10 dp
                // gap.
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Refusing goes straight to onExitApplication, with no second confirmation
                    // step.
                    TextButton(onClick = onExitApplication, modifier = Modifier.weight(1f)) {
                        Text(
                            "拒绝",
                            color = labMuted,
                        )
                    }
                    Button(onClick = onAgreePrivacy, modifier = Modifier.weight(1f), colors = ButtonDefaults.buttonColors(containerColor = pixelCyan)) {
                        Text(
                            "同意",
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun LegalLink(text: String, onClick: () -> Unit) {
    // clickable comes before padding, so the 4 dp vertical padding falls inside the tap area and
    // makes the link easier to hit.
    Text(text, color = pixelCyan, textDecoration = TextDecoration.Underline, fontWeight = FontWeight.Bold, modifier = Modifier.clickable(onClick = onClick).padding(vertical = 4.dp))
}

@Composable
fun PrivacyPolicyScreen(onClose: () -> Unit) = LegalPage("隐私协议", "file:///android_asset/privacy_policy.html", onClose)

@Composable
fun UserAgreementScreen(onClose: () -> Unit) = LegalPage("用户协议", "file:///android_asset/user_agreement.html", onClose)

/**
 * Covers the whole app; LegalWebClient drives the loading bar and the failure message.
 */
@Composable
private fun LegalPage(title: String, url: String, onClose: () -> Unit) {
    // While this page is composed, the system back gesture calls onClose instead of going to the
    // screen beneath.
    BackHandler(onBack = onClose)
    // Null means no error. A non-null message shows the retry overlay drawn at the end of the Box.
    val failure: MutableState<String?> = remember { mutableStateOf(null) }
    // Starts true because loadUrl is called as soon as the factory creates the WebView.
    val loading = remember { mutableStateOf(true) }
    // Held in state so the retry button outside the AndroidView factory can reach the same
    // WebView. It stays null until the factory runs.
    val webView = remember { mutableStateOf<WebView?>(null) }
    Column(Modifier.fillMaxSize().background(labBackground).clickable(enabled = false) {}) {
        // statusBarsPadding comes before background, so the translucent white of the bar starts
        // below the status bar instead of behind it.
        Row(Modifier.fillMaxWidth().statusBarsPadding().background(Color.White.copy(.78f)).padding(horizontal = 10.dp, vertical = 7.dp), verticalAlignment = Alignment.CenterVertically) {
            // This glyph is the on-screen back button and calls the same onClose as system back.
            Text("‹", color = labText, fontSize = 38.sp, modifier = Modifier.clickable(onClick = onClose))
            Spacer(Modifier.width(10.dp))
            Text(title, style = MaterialTheme.typography.titleLarge, color = labText)
        }
        // The bar sits between the title row and the web content. It leaves composition once
        // loading turns false, and the content moves up.
        if (loading.value) LinearProgressIndicator(Modifier.fillMaxWidth(), color = pixelCyan)
        Box(Modifier.fillMaxSize()) {
            // There is no update lambda and the factory runs only when the view first enters
            // composition. So the client is attached and the URL loaded once per LegalPage.
            AndroidView(
                factory = { context ->
                    WebView(context).apply {
                        // The client gets the two state holders. Whatever it writes to them during
                        // page callbacks recomposes the bar and the overlay.
                        webViewClient = LegalWebClient(failure, loading)
                        // The client is set before loadUrl, so it already receives the callbacks
                        // of the first load.
                        loadUrl(url)
                        // Published for the retry button below.
                        webView.value = this
                    }
                },
                modifier = Modifier.fillMaxSize()
            )
            // Drawn after the AndroidView in the same Box. While a message is set, its opaque
            // background covers the web content.
            failure.value?.let { message ->
                Column(Modifier.fillMaxSize().background(labBackground).padding(24.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(message, color = pixelMagenta)
                    Spacer(Modifier.height(14.dp))
                    // Retry reloads the same asset URL but does not clear failure. The overlay
                    // stays until the client changes that state.
                    Button(onClick = { webView.value?.loadUrl(url) }, colors = ButtonDefaults.buttonColors(containerColor = pixelCyan)) {
                        Text(
                            "重试",
                        )
                    }
                }
            }
        }
    }
}

/**
 * Support is given by watching a reward ad; confirming starts it.
 */
@Composable
fun SupportRewardDialog(onDismiss: () -> Unit, onConfirm: () -> Unit) {
    // Unlike the consent dialog, DialogProperties is left at its defaults, so back and an outside
    // tap both call onDismiss, the same as the decline button.
    Dialog(onDismissRequest = onDismiss) {
        GlassCard(Modifier.fillMaxWidth().background(Color.White.copy(alpha = 0.9f), RoundedCornerShape(24.dp)), RoundedCornerShape(24.dp)) {
            Column(Modifier.padding(24.dp)) {
                Text("支持一下", color = labText, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Black)
                Spacer(Modifier.height(12.dp))
                Text("观看一段激励广告即可支持我们持续改进屏况速查盒子。", color = labMuted)
                Spacer(Modifier.height(18.dp))
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    TextButton(onClick = onDismiss, modifier = Modifier.weight(1f)) {
                        Text(
                            "暂不",
                            color = labMuted,
                        )
                    }
                    // Confirm only calls onConfirm. The dialog does not hide itself or start
                    // anything, so both are left to the caller.
                    Button(onClick = onConfirm, modifier = Modifier.weight(1f), colors = ButtonDefaults.buttonColors(containerColor = pixelMagenta)) {
                        Text(
                            "确认支持",
                        )
                    }
                }
            }
        }
    }
}
