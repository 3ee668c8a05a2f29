/*
 * Runs a set of full-screen display and touch checks and shows a screen of display facts.
 * TestScreen picks one composable per TestType. Each test draws its pattern in a full-screen Box,
 * then lays TestTopBar and a translucent TestControlBar over it, and reports a TestReport through
 * onSave when the user picks a verdict. Pattern state such as colour index, mode and variant uses
 * rememberSaveable and survives configuration changes. Touch counts use plain remember and do not.
 */
package com.zendetor.pingkuangsuchahezi.ui

import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zendetor.pingkuangsuchahezi.ui.theme.labBackground
import com.zendetor.pingkuangsuchahezi.ui.theme.labLine
import com.zendetor.pingkuangsuchahezi.ui.theme.labMuted
import com.zendetor.pingkuangsuchahezi.ui.theme.labText
import com.zendetor.pingkuangsuchahezi.ui.theme.pixelCyan
import com.zendetor.pingkuangsuchahezi.ui.theme.pixelLime
import com.zendetor.pingkuangsuchahezi.ui.theme.pixelMagenta
import com.zendetor.pingkuangsuchahezi.ui.theme.pixelYellow
import java.util.Locale
import kotlin.math.max

@Composable
fun TestScreen(type: TestType, onBack: () -> Unit, onSave: (TestReport) -> Unit) {
    // Registered before the branch, so system back goes to onBack for every test type, the same as
    // the arrow in the top bar.
    BackHandler(onBack = onBack)
    when (type) {
        TestType.DeadPixels -> ColorTestScreen(type, onBack, onSave)
        TestType.BurnIn -> BurnInScreen(type, onBack, onSave)
        // Gray and Gradient share PatternScreen, and the flag alone chooses between stepped bands
        // and a smooth gradient.
        TestType.Gray -> PatternScreen(type, onBack, onSave, false)
        TestType.Gradient -> PatternScreen(type, onBack, onSave, true)
        TestType.Touch -> TouchTestScreen(type, onBack, onSave)
        TestType.Info -> InfoScreen(onBack)
    }
}

@Composable
fun TestTopBar(type: TestType, onBack: () -> Unit) {
    // statusBarsPadding comes before background, so the inset area stays unpainted and the test
    // pattern shows behind the status bar while the white strip starts below it.
    Row(Modifier.fillMaxWidth().statusBarsPadding().background(Color.White.copy(.78f)).padding(horizontal = 10.dp, vertical = 7.dp), verticalAlignment = Alignment.CenterVertically) {
        Text("‹", color = labText, fontSize = 38.sp, modifier = Modifier.clickable(onClick = onBack))
        Spacer(Modifier.width(10.dp))
        Column { Text(type.code, style = MaterialTheme.typography.labelMedium, color = pixelCyan); Text(type.label, style = MaterialTheme.typography.titleLarge, color = labText) }
    }
}

@Composable
private fun BoxScope.TestControlBar(content: @Composable ColumnScope.() -> Unit) {
    // navigationBarsPadding comes after background and padding, so the translucent panel reaches
    // under the navigation bar while its content stays above it.
    Column(Modifier.align(Alignment.BottomCenter).fillMaxWidth().background(Color.White.copy(.84f)).padding(14.dp).navigationBarsPadding()) {
        content()
    }
}

@Composable
private fun ColorTestScreen(type: TestType, onBack: () -> Unit, onSave: (TestReport) -> Unit) {
    // The modulo steps on both the tap and the button keep index within 0..7. From MAGENTA at 7
    // the next step gives 8 % 8 = 0, which is BLACK, so the loop repeats.
    var index by rememberSaveable { mutableIntStateOf(0) }
    var abnormal by rememberSaveable { mutableStateOf(false) }
    val colors = listOf(Color.Black, Color.White, Color.Red, Color.Green, Color.Blue, Color.Yellow, Color.Cyan, Color.Magenta)
    // Names line up with colors by position, so both lists must keep the same order and length.
    val names = listOf("BLACK", "WHITE", "RED", "GREEN", "BLUE", "YELLOW", "CYAN", "MAGENTA")
    Box(Modifier.fillMaxSize().background(colors[index]).clickable { index = (index + 1) % colors.size }) {
        TestTopBar(type, onBack)
        TestControlBar {
            Text("${names[index]}  ·  ${index + 1}/${colors.size}", color = labText, style = MaterialTheme.typography.labelLarge)
            Spacer(Modifier.height(8.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                LabButton("下一色", { index = (index + 1) % colors.size }, Modifier.weight(1f), pixelCyan)
                // The handler only ever sets abnormal to true. Once marked, the label stays at the
                // marked text and the final report says an anomaly was found.
                LabButton(if (abnormal) "已标记" else "标记异常", { abnormal = true }, Modifier.weight(1f), pixelMagenta)
                LabButton("完成", { onSave(TestReport(type, if (abnormal) "发现异常" else "未发现异常", "完成纯色轮播检查")) }, Modifier.weight(1f), pixelLime)
            }
            Text("点击屏幕切换颜色", color = labMuted, style = MaterialTheme.typography.labelMedium)
        }
    }
}

@Composable
private fun BurnInScreen(type: TestType, onBack: () -> Unit, onSave: (TestReport) -> Unit) {
    var mode by rememberSaveable { mutableIntStateOf(0) }
    // mode is kept in 0..3 by the % 4 steps below, so the literal 4 there must match this list's
    // size of four backgrounds.
    val bg = listOf(Color(0xFF777777), Color(0xFFCCCCCC), Color.Black, pixelCyan)[mode]
    Box(Modifier.fillMaxSize().background(bg).clickable { mode = (mode + 1) % 4 }) {
        Canvas(Modifier.fillMaxSize()) {
            val grid = 28
            // The range is inclusive and starts at 0, so a 1080 px wide screen gets lines at x =
            // 0, 28, … 1064, which is 39 vertical lines. Vertical lines are light and horizontal
            // lines dark, so the grid shows on every background.
            for (x in 0..size.width.toInt() step grid) drawLine(Color.White.copy(alpha = .18f), Offset(x.toFloat(), 0f), Offset(x.toFloat(), size.height), 2f)
            for (y in 0..size.height.toInt() step grid) drawLine(Color.Black.copy(alpha = .14f), Offset(0f, y.toFloat()), Offset(size.width, y.toFloat()), 2f)
        }
        TestTopBar(type, onBack)
        TestControlBar {
            Text("MODE ${mode + 1}/4  ·  检查屏幕是否留下固定轮廓", color = labText, style = MaterialTheme.typography.labelLarge)
            Spacer(Modifier.height(9.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                LabButton("下一模式", { mode = (mode + 1) % 4 }, Modifier.weight(1f), pixelCyan)
                LabButton("未发现残影", { onSave(TestReport(type, "未发现残影", "完成背景检查")) }, Modifier.weight(1f), pixelLime)
                LabButton("发现残影", { onSave(TestReport(type, "建议复查", "用户标记了残影")) }, Modifier.weight(1f), pixelMagenta)
            }
        }
    }
}

@Composable
private fun PatternScreen(type: TestType, onBack: () -> Unit, onSave: (TestReport) -> Unit, gradient: Boolean) {
    var variant by rememberSaveable { mutableIntStateOf(0) }
    // variant only grows. Only its parity is read, and only in gradient mode, so the gray bands
    // ignore taps on the screen.
    Box(Modifier.fillMaxSize().background(Color.Black).clickable { variant++ }) {
        Canvas(Modifier.fillMaxSize()) {
            if (!gradient) {
                val bands = 16
                val w = size.width / bands
                for (i in 0 until bands) {
                    // c runs evenly from 0 to 1 across the 16 bands. Band 0 is black, band 15 is
                    // white, and band 8 is 8/15 ≈ 0.53 gray.
                    val c = i / (bands - 1f)
                    // Each band is drawn 1 px wider than its slot. With fractional widths, such as
                    // 1080 / 16 = 67.5 px, neighbours overlap and no background seam shows between
                    // them.
                    drawRect(Color(c, c, c), topLeft = Offset(i * w, 0f), size = Size(w + 1f, size.height))
                }
            } else {
                // An even variant gives black, red and blue, and an odd one the theme's magenta,
                // cyan and lime, so each switch toggles between the two palettes.
                val colors = if (variant % 2 == 0) listOf(Color.Black, Color.Red, Color.Blue) else listOf(pixelMagenta, pixelCyan, pixelLime)
                drawRect(Brush.horizontalGradient(colors))
            }
        }
        TestTopBar(type, onBack)
        TestControlBar {
            Text(if (!gradient) "16 阶灰阶 · 观察相邻阶梯是否可区分" else "RGB 渐变 · 观察是否出现色带断层", color = labText, style = MaterialTheme.typography.labelLarge)
            Spacer(Modifier.height(10.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                LabButton("切换图案", { variant++ }, Modifier.weight(1f), pixelCyan)
                LabButton("显示正常", { onSave(TestReport(type, "显示正常", "完成图案检查")) }, Modifier.weight(1f), pixelLime)
                LabButton("建议复查", { onSave(TestReport(type, "建议复查", "用户标记了显示异常")) }, Modifier.weight(1f), pixelMagenta)
            }
        }
    }
}

@Composable
private fun TouchTestScreen(type: TestType, onBack: () -> Unit, onSave: (TestReport) -> Unit) {
    // These counters use remember, not rememberSaveable, so a configuration change resets the live
    // and peak counts to zero.
    var activeCount by remember { mutableIntStateOf(0) }
    var maxCount by remember { mutableIntStateOf(0) }
    var points by remember { mutableStateOf(emptyList<Offset>()) }
    Box(
        Modifier
            .fillMaxSize()
            .background(labBackground)
            .pointerInput(Unit) {
                // Every pointer that is down is counted and drawn, so activeCount and the peak
                // follow the number of fingers and points holds one position each.
                awaitEachGesture {
                    do {
                        // Only pressed pointers are kept. When the last finger lifts, its change
                        // is no longer pressed, the list is empty, the loop ends, and
                        // awaitEachGesture waits for the next gesture.
                        val down = awaitPointerEvent().changes.filter { it.pressed }
                        down.forEach { it.consume() }
                        // points is replaced on each event, not appended, so lifted fingers vanish
                        // at once. On the final empty event the count drops to 0 and the canvas
                        // clears. maxCount only rises here and falls only through the clear
                        // button.
                        activeCount = down.size; maxCount = max(maxCount, down.size); points = down.map { it.position }
                    } while (down.isNotEmpty())
                }
            }
    ) {
        Canvas(Modifier.fillMaxSize()) {
            // The 64 px grid is only a reference backdrop, drawn first so the touch markers paint
            // over it.
            for (x in 0..size.width.toInt() step 64) drawLine(labLine, Offset(x.toFloat(), 0f), Offset(x.toFloat(), size.height), 1f)
            for (y in 0..size.height.toInt() step 64) drawLine(labLine, Offset(0f, y.toFloat()), Offset(size.width, y.toFloat()), 1f)
            points.forEachIndexed { i, p ->
                val c = listOf(pixelCyan, pixelMagenta, pixelLime, pixelYellow)[i % 4]
                // Each point gets a filled disc of radius 34 px, a white 8 px centre and a 52 px
                // outline ring, all sized in pixels, not dp.
                drawCircle(c, 34f, p)
                drawCircle(Color.White, 8f, p)
                drawCircle(c, 52f, p, style = Stroke(3f))
            }
        }
        TestTopBar(type, onBack)
        TestControlBar {
            Text("触点 $activeCount 个  ·  峰值 $maxCount 个", color = labText, style = MaterialTheme.typography.titleMedium)
            Spacer(Modifier.height(9.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Only the peak is reset. The live count keeps following the fingers currently
                // down.
                LabButton("清空峰值", { maxCount = 0 }, Modifier.weight(1f), pixelYellow)
                // The report embeds the peak as it stands at the tap, so resetting it first and
                // then touching with N fingers records N.
                LabButton("触控正常", { onSave(TestReport(type, "触控正常", "最多同时检测 ${maxCount} 个触点")) }, Modifier.weight(1f), pixelLime)
                LabButton("发现异常", { onSave(TestReport(type, "建议复查", "用户标记了触控异常")) }, Modifier.weight(1f), pixelMagenta)
            }
        }
    }
}

@Composable
private fun InfoScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val metrics = context.resources.displayMetrics
    // The refresh rate is read from the context's display on API 30 and above. On older versions,
    // or when display is null, it falls back to 0, shown as 0.00 Hz.
    val refreshRate = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) context.display?.refreshRate ?: 0f else 0f
    Column(Modifier.fillMaxSize()) {
        TestTopBar(TestType.Info, onBack)
        LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            item { Text("DISPLAY INFO", color = pixelCyan, style = MaterialTheme.typography.labelLarge) }
            item { InfoRow("分辨率", "${metrics.widthPixels} × ${metrics.heightPixels}") }
            // A fixed locale keeps the decimal separator a dot whatever the device locale is.
            item { InfoRow("刷新率", String.format(Locale.CHINA, "%.2f Hz", refreshRate)) }
            item { InfoRow("像素密度", "${metrics.densityDpi} dpi") }
            item { InfoRow("逻辑密度", String.format(Locale.CHINA, "%.2f", metrics.density)) }
            // The ratio is width over height, so a portrait 1080 × 2400 screen shows 0.45. Float
            // division means a zero height gives Infinity or NaN rather than throwing.
            item { InfoRow("屏幕比例", String.format(Locale.CHINA, "%.2f", metrics.widthPixels.toFloat() / metrics.heightPixels)) }
            item { InfoRow("静态测试", "坏点、背光、色彩断层和触控采样") }
            item { InfoRow("注意", "本工具不识别真实硬件型号, 也不诊断功耗或供电问题") }
            item { Spacer(Modifier.height(24.dp)) }
        }
    }
}

@Composable
fun InfoRow(label: String, value: String) = GlassCard(Modifier.fillMaxWidth(), RoundedCornerShape(18.dp)) {
    Row(Modifier.fillMaxWidth().padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(label, color = labMuted, modifier = Modifier.weight(1f))
        Text(value, color = pixelCyan, fontFamily = FontFamily.Monospace, fontWeight = FontWeight.Bold, textAlign = TextAlign.End)
    }
}
