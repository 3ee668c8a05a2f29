/*
 * Builds the app's Compose UI shell: a saveable screen state moves the user from a splash page to
 * a tabbed main screen, and from there to a test, feedback or privacy page, all drawn inside one
 * backdrop. DetectorApp owns all navigation and report state and passes it down as plain values
 * and callbacks, so child screens never change state directly. A finished test hands back a
 * report, which is stored in memory and shown on the reports tab. The home tab reads the live
 * display metrics and lists the test modules. The support card opens a reward dialog, and
 * confirming it hands control to the ad controller.
 */
package com.zendetor.pingkuangsuchahezi.ui

import android.os.Build
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Favorite
import androidx.compose.material.icons.outlined.GridOn
import androidx.compose.material.icons.outlined.History
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zendetor.pingkuangsuchahezi.ads.BannerAdSlot
import com.zendetor.pingkuangsuchahezi.ads.MainAdController
import com.zendetor.pingkuangsuchahezi.ui.theme.labMuted
import com.zendetor.pingkuangsuchahezi.ui.theme.labText
import com.zendetor.pingkuangsuchahezi.ui.theme.pixelCyan
import com.zendetor.pingkuangsuchahezi.ui.theme.pixelLime
import com.zendetor.pingkuangsuchahezi.ui.theme.pixelMagenta
import com.zendetor.pingkuangsuchahezi.ui.theme.pixelYellow
import java.util.Locale

@Composable
fun DetectorApp(
    ads: MainAdController,
    onOpenPrivacy: () -> Unit,
    onOpenAgreement: () -> Unit
) {
    // Enum states go through rememberSaveable, so the current screen, tab, chosen test and dialog
    // flag survive rotation and process recreation; on the first run the app starts at Splash.
    var screen by rememberSaveable { mutableStateOf(Screen.Splash) }
    var tab by rememberSaveable { mutableStateOf(Tab.Detector) }
    var testType by rememberSaveable { mutableStateOf(TestType.DeadPixels) }
    var showReward by rememberSaveable { mutableStateOf(false) }
    // The report list uses plain remember, so it lasts only while this composition lives and is
    // not restored by the saved-state mechanism the fields above use.
    val reports = remember { mutableStateListOf<TestReport>() }

    DetectorBackdrop {
        when (screen) {
            Screen.Splash -> SplashScreen(onEnter = { screen = Screen.Main })
            Screen.Main -> MainScreen(
                tab = tab,
                onTab = { tab = it },
                onTest = {
                    testType = it
                    screen = Screen.Test
                },
                reports = reports,
                onPrivacy = onOpenPrivacy,
                onAgreement = onOpenAgreement,
                onFeedback = { screen = Screen.Feedback },
                onSupport = { showReward = true },
                ads = ads
            )
            // The test type is set before the switch to Test, so TestScreen always opens on the
            // module that was tapped.
            Screen.Test -> TestScreen(
                type = testType,
                onBack = { screen = Screen.Main },
                onSave = { report ->
                    reports.add(0, report)
                    screen = Screen.Main
                }
            )
            Screen.Privacy -> PrivacyScreen(onBack = { screen = Screen.Main })
            Screen.Feedback -> FeedbackScreen(onBack = { screen = Screen.Main })
        }
        // The dialog is drawn after the screen switch inside the same backdrop, so it sits on top
        // of whichever screen is active.
        if (showReward) {
            SupportRewardDialog(
                onDismiss = { showReward = false },
                onConfirm = {
                    showReward = false
                    ads.showRewardThenScheduleInterstitial()
                }
            )
        }
    }
}

@Composable
private fun SplashScreen(onEnter: () -> Unit) {
    Box(Modifier.fillMaxSize().statusBarsPadding()) {
        Column(
            modifier = Modifier.align(Alignment.Center).padding(horizontal = 28.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                "屏况速查盒子",
                color = labText,
                fontWeight = FontWeight.Black,
                style = MaterialTheme.typography.headlineLarge
            )
            Spacer(Modifier.height(26.dp))
            // The matrix is given a square 286dp card with 28dp inner padding, so its canvas is
            // square and the width-based cell maths below also fits the height.
            GlassCard(Modifier.size(286.dp), RoundedCornerShape(34.dp)) {
                PixelMatrix(Modifier.fillMaxSize().padding(28.dp))
            }
            Spacer(Modifier.height(22.dp))
            Text("DISPLAY CHECK", color = pixelCyan, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelLarge)
            Text("检查每一个像素与触点", color = labMuted)
        }
        Column(
            Modifier.align(Alignment.BottomCenter).fillMaxWidth().navigationBarsPadding().padding(22.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text("PIXEL · COLOR · TOUCH", color = labMuted, style = MaterialTheme.typography.labelMedium)
            Spacer(Modifier.height(12.dp))
            GlowButton("开始检测", onEnter, Modifier.fillMaxWidth())
        }
    }
}

/**
 * Draws a fixed decorative grid of 81 rounded cells inside a cyan outline, sized to whatever
 * square it is given.
 */
@Composable
internal fun PixelMatrix(modifier: Modifier) {
    Canvas(modifier) {
        // 9×9 cells with 7px gaps between them
        val cell = (size.width - 56f) / 9f
        repeat(9) { row ->
            repeat(9) { column ->
                val color = when ((row * 9 + column) % 11) {
                    0 -> pixelMagenta
                    3 -> pixelLime
                    5 -> pixelMagenta
                    8 -> pixelLime
                    else -> pixelCyan.copy(alpha = 0.22f)
                }
                drawRoundRect(
                    color = color,
                    topLeft = Offset(column * (cell + 7f), row * (cell + 7f)),
                    size = Size(cell, cell),
                    cornerRadius = CornerRadius(6f, 6f)
                )
            }
        }
        // The outline is drawn last, over the full canvas bounds, so it frames the grid even where
        // the cells stop short of the edge.
        drawRect(color = pixelCyan, style = Stroke(width = 3f))
    }
}

@Composable
private fun MainScreen(
    tab: Tab,
    onTab: (Tab) -> Unit,
    onTest: (TestType) -> Unit,
    reports: List<TestReport>,
    onPrivacy: () -> Unit,
    onAgreement: () -> Unit,
    onFeedback: () -> Unit,
    onSupport: () -> Unit,
    ads: MainAdController
) {
    // The container colour is transparent so the DetectorBackdrop behind it stays visible.
    Scaffold(
        bottomBar = { BottomNav(tab, onTab) },
        containerColor = Color.Transparent
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            // The content lambda switches on its own parameter instead of the outer tab, so the
            // outgoing tab keeps drawing its own screen while the fade runs.
            Crossfade(tab, label = "main_tab") {
                when (it) {
                    Tab.Detector -> DetectorHome(onTest, onSupport, ads)
                    Tab.Reports -> ReportsScreen(reports)
                    Tab.Settings -> SettingsScreen(onPrivacy, onAgreement, onFeedback)
                }
            }
        }
    }
}

@Composable
private fun BottomNav(selected: Tab, onTab: (Tab) -> Unit) {
    // Each entry pairs a tab with an icon and label; the label also serves as the icon's content
    // description.
    val items = listOf(
        Tab.Detector to (Icons.Outlined.GridOn to "检测"),
        Tab.Reports to (Icons.Outlined.History to "报告"),
        Tab.Settings to (Icons.Outlined.Settings to "显示中心")
    )
    Surface(color = Color.White.copy(alpha = 0.58f)) {
        Column(Modifier.fillMaxWidth().navigationBarsPadding()) {
            HorizontalDivider(color = Color.White.copy(alpha = 0.86f))
            Row(Modifier.fillMaxWidth().height(70.dp)) {
                items.forEach { (tab, item) ->
                    val active = tab == selected
                    Column(
                        Modifier.weight(1f).fillMaxHeight().clickable { onTab(tab) },
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Box(
                            Modifier.size(34.dp).background(if (active) pixelCyan else Color.Transparent, RoundedCornerShape(10.dp)),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                item.first,
                                item.second,
                                tint = if (active) Color.White else labMuted
                            )
                        }
                        Text(item.second, color = if (active) pixelCyan else labMuted, style = MaterialTheme.typography.labelMedium, fontWeight = if (active) FontWeight.Bold else FontWeight.Normal)
                    }
                }
            }
        }
    }
}

@Composable
private fun DetectorHome(onTest: (TestType) -> Unit, onSupport: () -> Unit, ads: MainAdController) {
    // The metrics are read from the current context on each composition, so the readout shows the
    // values for the current configuration.
    val context = LocalContext.current
    val metrics = context.resources.displayMetrics
    // Context.display only exists from API 30 (R), and it can be null, so older devices and a
    // missing display both show a refresh rate of 0.
    val refresh = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        context.display?.refreshRate ?: 0f else 0f
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).statusBarsPadding().padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        Row(verticalAlignment = Alignment.Top) {
            Column(Modifier.weight(1f)) {
                Text("DISPLAY / DIAGNOSTICS", color = pixelCyan, style = MaterialTheme.typography.labelLarge)
                Text("屏幕检测", color = labText, fontWeight = FontWeight.Black, style = MaterialTheme.typography.headlineMedium)
                Text("逐项检查显示与触控状态", color = labMuted)
            }
            // Tapping the card only raises the reward dialog through onSupport; no ad starts until
            // the dialog is confirmed.
            Surface(shape = RoundedCornerShape(16.dp), color = Color.White.copy(alpha = 0.42f), border = BorderStroke(1.dp, pixelMagenta.copy(alpha = 0.55f)), modifier = Modifier.clickable(onClick = onSupport)) {
                // With IntrinsicSize.Max, the row takes its widest content's width, which gives
                // the weighted text column a finite width to fill.
                Row(Modifier.width(IntrinsicSize.Max).padding(horizontal = 14.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Outlined.Favorite, null, tint = pixelMagenta, modifier = Modifier.size(19.dp))
                    Spacer(Modifier.width(8.dp))
                    Column(Modifier.weight(1f)) { Text("支持一下", color = labText, fontWeight = FontWeight.Bold); Text("观看广告即可", color = labMuted, style = MaterialTheme.typography.bodySmall) }
                    Text("›", color = labMuted, style = MaterialTheme.typography.headlineSmall)
                }
            }
        }
        Spacer(Modifier.height(16.dp))
        GlassCard(Modifier.fillMaxWidth(), RoundedCornerShape(20.dp)) {
            Row(Modifier.padding(14.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                InfoReadout("RES", "${metrics.widthPixels}×${metrics.heightPixels}", Modifier.weight(1f))
                // "%.0f" rounds to a whole number, so 59.94 is shown as "60". The fixed locale
                // keeps the digit format the same whatever the device language.
                InfoReadout("HZ", String.format(Locale.CHINA, "%.0f", refresh), Modifier.weight(1f))
                InfoReadout("DPI", metrics.densityDpi.toString(), Modifier.weight(1f))
            }
        }
        Spacer(Modifier.height(22.dp))
        Text("TEST MODULES / 06", color = pixelCyan, style = MaterialTheme.typography.labelLarge)
        Spacer(Modifier.height(10.dp))
        // This list sets both which modules appear and their order, and its six entries match the
        // "06" in the header above.
        listOf(TestType.DeadPixels, TestType.BurnIn, TestType.Gray, TestType.Gradient, TestType.Touch, TestType.Info).forEach {
            TestModule(it, onTest)
        }
        Spacer(Modifier.height(14.dp))
        // The full-check button has no sequence of its own: it opens the DeadPixels test, the same
        // as tapping the first module.
        GlowButton("开始完整检测", { onTest(TestType.DeadPixels) }, Modifier.fillMaxWidth())
        Spacer(Modifier.height(20.dp))
        BannerAdSlot(ads)
        Spacer(Modifier.height(10.dp))
    }
}

@Composable
private fun InfoReadout(label: String, value: String, modifier: Modifier) {
    Column(modifier) {
        Text(label, color = labMuted, style = MaterialTheme.typography.labelMedium)
        Text(value, color = pixelCyan, fontFamily = FontFamily.Monospace, fontWeight = FontWeight.Bold, fontSize = 15.sp)
    }
}

@Composable
private fun TestModule(type: TestType, onTest: (TestType) -> Unit) {
    // Gradient and Info have no branch of their own and fall through to cyan, like any type added
    // later.
    val accent = when (type) {
        TestType.DeadPixels -> pixelMagenta
        TestType.BurnIn -> pixelYellow
        TestType.Gray -> labText
        TestType.Touch -> pixelLime
        else -> pixelCyan
    }
    // The vertical padding is set on the card, so it spaces the cards apart and is not part of the
    // tap area.
    GlassCard(Modifier.fillMaxWidth().padding(vertical = 5.dp), RoundedCornerShape(18.dp)) {
        Row(
            Modifier.fillMaxWidth().clickable { onTest(type) }.padding(13.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(Modifier.size(38.dp).background(accent.copy(alpha = 0.18f), RoundedCornerShape(11.dp)), contentAlignment = Alignment.Center) {
                Text(type.code, color = accent, fontWeight = FontWeight.Black, style = MaterialTheme.typography.labelMedium)
            }
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Text(type.label, color = labText, style = MaterialTheme.typography.titleMedium)
                Text(testDescription(type), color = labMuted, style = MaterialTheme.typography.bodyMedium)
            }
            Text("→", color = accent, fontSize = 22.sp)
        }
    }
}

/**
 * As an expression over the enum with no else branch, this when must cover every TestType, so
 * adding a test type will not compile until it gets a description here.
 */
private fun testDescription(test: TestType): String =
    when (test) {
        TestType.DeadPixels -> "纯色轮播 · 标记异常像素"
        TestType.BurnIn -> "中灰、反色与移动扫描"
        TestType.Gray -> "黑位、白位与 16 级灰阶"
        TestType.Gradient -> "RGB 渐变与色带检查"
        TestType.Touch -> "多指轨迹与触点数量"
        TestType.Info -> "分辨率、刷新率、色彩能力"
    }

/**
 * A solid, fixed-height button with white bold text that takes a caller-chosen fill colour.
 */
@Composable
fun LabButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    color: Color = pixelCyan,
    enabled: Boolean = true
) {
    Button(
        onClick = onClick,
        colors = ButtonDefaults.buttonColors(containerColor = color, contentColor = Color.White),
        shape = RoundedCornerShape(16.dp),
        enabled = enabled,
        modifier = modifier.height(50.dp)
    ) { Text(text, fontWeight = FontWeight.Black) }
}
