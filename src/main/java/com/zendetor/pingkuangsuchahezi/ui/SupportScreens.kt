/*
 * Compose screens for the app's support pages: a history list of test reports, a settings page
 * with toggles and a slider, a privacy text page and a feedback form. Each screen hands navigation
 * to callbacks supplied by its caller (onPrivacy, onAgreement, onFeedback, onBack) and does not
 * navigate by itself. Settings and feedback values are local rememberSaveable state, so they
 * survive configuration changes but are never passed out of their composable. SettingSwitch and
 * ActionRow are private card builders that the settings page repeats for each entry.
 */
package com.zendetor.pingkuangsuchahezi.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Feedback
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Policy
import androidx.compose.material.icons.outlined.RestartAlt
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.zendetor.pingkuangsuchahezi.ui.theme.labMuted
import com.zendetor.pingkuangsuchahezi.ui.theme.labText
import com.zendetor.pingkuangsuchahezi.ui.theme.pixelCyan
import com.zendetor.pingkuangsuchahezi.ui.theme.pixelLime
import com.zendetor.pingkuangsuchahezi.ui.theme.pixelMagenta
import com.zendetor.pingkuangsuchahezi.ui.theme.pixelYellow
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Renders the reports in the order the list gives them, with no sorting or filtering; an empty
 * list shows a single fixed-height placeholder card instead.
 */
@Composable
fun ReportsScreen(reports: List<TestReport>) {
    // The whole column scrolls, so forEach below composes every report card at once rather than
    // lazily.
    Column(Modifier.fillMaxSize().statusBarsPadding().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("RESULTS / HISTORY", color = pixelCyan, style = MaterialTheme.typography.labelLarge)
        Text("检测报告", color = labText, style = MaterialTheme.typography.headlineMedium)
        Text("每次完成检测后，结果会暂存在这里。", color = labMuted)
        if (reports.isEmpty()) {
            GlassCard(Modifier.fillMaxWidth().height(210.dp), RoundedCornerShape(22.dp)) { Text("暂无检测报告", color = labMuted, modifier = Modifier.align(Alignment.Center)) }
        } else {
            reports.forEach { report ->
                GlassCard(Modifier.fillMaxWidth(), RoundedCornerShape(22.dp)) {
                    Column(Modifier.padding(14.dp)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(report.type.label, color = labText, style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
                            // The colour is picked by a substring test: any result string that
                            // contains 异常 is drawn magenta, and everything else is drawn lime.
                            Text(report.result, color = if (report.result.contains("异常")) pixelMagenta else pixelLime, fontWeight = FontWeight.Bold)
                        }
                        Spacer(Modifier.height(6.dp))
                        Text(report.detail, color = labMuted)
                        // report.time is read by Date as epoch milliseconds and formatted in the
                        // default time zone as month-day hour:minute, so the year is not shown; a
                        // new formatter is built for each card on every recomposition.
                        Text(SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(report.time)), color = pixelCyan, style = MaterialTheme.typography.labelMedium)
                    }
                }
            }
        }
    }
}

/**
 * The three switches, the slider and the about-dialog flag are purely local UI state; the
 * navigation rows only forward taps to the given callbacks.
 */
@Composable
fun SettingsScreen(onPrivacy: () -> Unit, onAgreement: () -> Unit, onFeedback: () -> Unit) {
    // These initial values must match the ones the reset row assigns, or "restore defaults" would
    // restore something different from a fresh screen.
    var keepAwake by rememberSaveable { mutableStateOf(true) }
    var boostBrightness by rememberSaveable { mutableStateOf(false) }
    var autoHideControls by rememberSaveable { mutableStateOf(true) }
    // Slider's default range is 0f..1f, so 0.72f displays as 72%.
    var touchSensitivity by rememberSaveable { mutableStateOf(0.72f) }
    var showAbout by rememberSaveable { mutableStateOf(false) }

    Column(Modifier.fillMaxSize().statusBarsPadding().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text("DISPLAY / CENTER", color = pixelCyan, style = MaterialTheme.typography.labelLarge)
        Text("显示中心", color = labText, style = MaterialTheme.typography.headlineMedium)
        Text("调整检测过程中的屏幕行为", color = labMuted)

        SettingSwitch("保持屏幕常亮", "检测过程中不自动锁屏", keepAwake, { keepAwake = it }, pixelLime)
        SettingSwitch("测试时提亮屏幕", "提高纯色与灰阶测试的可见度", boostBrightness, { boostBrightness = it }, pixelYellow)
        SettingSwitch("自动隐藏控制条", "轻触屏幕后隐藏辅助控件", autoHideControls, { autoHideControls = it }, pixelCyan)

        GlassCard(Modifier.fillMaxWidth(), RoundedCornerShape(22.dp)) { Column(Modifier.padding(14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("触控显示灵敏度", color = labText, modifier = Modifier.weight(1f))
                // toInt truncates, so a value of 0.728f shows as 72%, not 73%.
                Text("${(touchSensitivity*100).toInt()}%", color = pixelMagenta, fontWeight = FontWeight.Bold)
            }
            Slider(value = touchSensitivity, onValueChange = { touchSensitivity = it }, colors = SliderDefaults.colors(thumbColor = pixelMagenta, activeTrackColor = pixelMagenta))
        }}

        Spacer(Modifier.height(8.dp))
        Text("关于与支持", color = pixelLime, style = MaterialTheme.typography.labelLarge)
        ActionRow(Icons.Outlined.Policy, "隐私协议", "数据仅用于本机显示与检测", onPrivacy, pixelCyan)
        ActionRow(Icons.Outlined.Policy, "用户协议", "查看应用使用规则与服务说明", onAgreement, pixelCyan)
        ActionRow(Icons.Outlined.Feedback, "意见反馈", "告诉我们你想检测什么", onFeedback, pixelMagenta)
        // Resetting reassigns the same four defaults set above; showAbout is left as it is.
        // Changing a default means editing both places.
        ActionRow(Icons.Outlined.RestartAlt, "恢复默认设置", "重置显示中心的偏好", { keepAwake = true; boostBrightness = false; autoHideControls = true; touchSensitivity = 0.72f }, pixelYellow)
        ActionRow(Icons.Outlined.Info, "关于软件", "屏幕检测工具 · Display Lab", { showAbout = true }, pixelLime)

        // The dialog is composed only while showAbout is true; a dismiss request (back or outside
        // tap) and the button both clear the flag.
        if (showAbout) {
            Dialog(onDismissRequest = { showAbout = false }) {
                GlassCard(Modifier.fillMaxWidth(), RoundedCornerShape(24.dp)) { Column(Modifier.padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text("屏况速查盒子", color = labText, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Black)
                    Spacer(Modifier.height(10.dp))
                    Text("一套用于日常屏幕验机与显示检查的离线工具。", color = labMuted)
                    Spacer(Modifier.height(18.dp)); GlowButton("知道了", { showAbout = false }, Modifier.fillMaxWidth())
                }}
            }
        }
    }
}

/**
 * The label column takes all free width via weight(1f), so the switch stays pinned at the right
 * edge; the checked state is owned by the caller and only reported back through onCheckedChange.
 */
@Composable private fun SettingSwitch(title: String, subtitle: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit, color: Color) {
    GlassCard(Modifier.fillMaxWidth(), RoundedCornerShape(22.dp)) { Row(Modifier.padding(start = 14.dp, top = 10.dp, end = 8.dp, bottom = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) { Text(title, color = labText, fontWeight = FontWeight.Bold); Text(subtitle, color = labMuted, style = MaterialTheme.typography.bodySmall) }
        Switch(checked = checked, onCheckedChange = onCheckedChange)
    }}
}
/**
 * The whole card is the click target. The icon has a null content description, so it is treated as
 * decorative, and the trailing arrow takes the same tint as the icon.
 */
@Composable private fun ActionRow(icon: ImageVector, title: String, subtitle: String, onClick: () -> Unit, color: Color) {
    GlassCard(Modifier.fillMaxWidth().clickable(onClick = onClick), RoundedCornerShape(22.dp)) { Row(Modifier.fillMaxWidth().padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, null, tint = color); Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) { Text(title, color = labText, fontWeight = FontWeight.Bold); Text(subtitle, color = labMuted, style = MaterialTheme.typography.bodySmall) }
        Text("→", color = color, fontSize = 22.sp)
    }}
}

/**
 * Both the system back gesture and the ‹ glyph call onBack, so the caller decides where to return.
 */
@Composable
fun PrivacyScreen(onBack: () -> Unit) {
    // BackHandler intercepts system back only while this screen is in composition.
    BackHandler(onBack = onBack)
    Column(Modifier.fillMaxSize().statusBarsPadding().verticalScroll(rememberScrollState()).padding(16.dp)) {
        Text("‹", color = labText, fontSize = 40.sp, modifier = Modifier.clickable(onClick = onBack))
        Text("隐私协议", color = labText, style = MaterialTheme.typography.headlineMedium)
        Spacer(Modifier.height(18.dp))
        // Each pair is destructured into a heading (t) and its paragraph (d), so the sections are
        // rendered in list order.
        listOf(
            "本地处理" to "屏幕检测工具的测试过程在设备本地完成，不会上传屏幕画面、触控轨迹或设备信息。",
            "信息读取" to "应用只读取系统公开的屏幕分辨率、刷新率、密度和设备型号，用于展示检测参数。",
            "权限说明" to "本应用不需要相机、存储、定位或网络权限，打开后即可使用全部检测功能。",
            "内容反馈" to "你主动提交的意见仅用于本次反馈界面展示，不会自动发送到网络服务。"
        ).forEach { (t, d) -> Text(t, color = pixelCyan, style = MaterialTheme.typography.titleMedium); Text(d, color = labMuted, modifier = Modifier.padding(top = 6.dp, bottom = 18.dp)) }
    }
}

/**
 * Collects feedback text and an optional contact into local state; submitting only changes the
 * button and shows a thank-you line.
 */
@Composable
fun FeedbackScreen(onBack: () -> Unit) {
    BackHandler(onBack = onBack)
    // submitted is only ever set to true here. Because it is saveable, the button stays disabled
    // after one submission until this screen's saved state is discarded.
    var text by rememberSaveable { mutableStateOf("") }; var contact by rememberSaveable { mutableStateOf("") }; var submitted by rememberSaveable { mutableStateOf(false) }
    Column(Modifier.fillMaxSize().statusBarsPadding().verticalScroll(rememberScrollState()).padding(16.dp)) {
        Text("‹", color = labText, fontSize = 40.sp, modifier = Modifier.clickable(onClick = onBack))
        Text("意见反馈", color = labText, style = MaterialTheme.typography.headlineMedium)
        Text("遇到问题或有新的测试建议，都可以写下来。", color = labMuted, modifier = Modifier.padding(top = 6.dp, bottom = 22.dp))
        GlassCard(Modifier.fillMaxWidth(), RoundedCornerShape(22.dp)) { Column(Modifier.padding(14.dp)) {
            OutlinedTextField(text, { text = it }, Modifier.fillMaxWidth().height(150.dp), label = { Text("反馈内容") }, placeholder = { Text("例如：某个颜色测试页画面不完整") })
            Spacer(Modifier.height(14.dp))
            OutlinedTextField(contact, { contact = it }, Modifier.fillMaxWidth(), label = { Text("联系方式（选填）") })
            Spacer(Modifier.height(16.dp))
            // The button is enabled only when the text has a non-whitespace character and nothing
            // has been submitted yet; "   " keeps it disabled. The click handler only sets
            // submitted, and text and contact are not passed anywhere.
            LabButton(if (submitted) "反馈已记录" else "提交反馈", { submitted = true }, Modifier.fillMaxWidth(), color = if (submitted) pixelLime else pixelCyan, enabled = text.isNotBlank() && !submitted)
        }}
        // The confirmation appears below the card only after submission and stays for as long as
        // submitted is true.
        if (submitted) Text("感谢你的建议，我们会在后续版本中持续改进。", color = pixelLime, modifier = Modifier.padding(top = 14.dp))
    }
}
