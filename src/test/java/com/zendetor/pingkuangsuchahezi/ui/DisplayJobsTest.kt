/*
 * Walks MainActivity's screens as a user would after consent. It covers the three tabs, the home
 * readouts, each display test's cycling controls, the report list, back navigation, the
 * multi-touch counter, and the settings and feedback pages. Every test starts on the home screen
 * through enter. click scrolls to a node when it can, then presses it. Results marked inside a
 * test are checked afterwards on the "报告" tab, so most tests end there.
 */
package com.zendetor.pingkuangsuchahezi.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.semantics.SemanticsActions
import com.zendetor.pingkuangsuchahezi.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Jobs 4 to 10 driven from MainActivity as a user does, after consent.
 */
@RunWith(RobolectricTestRunner::class)
class DisplayJobsTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Before
    fun enter() {
        // Consent, then the start button, so every test begins on the home screen.
        compose.onNodeWithText("同意").performClick()
        compose.onNodeWithText("开始检测").performClick()
    }

    private fun click(text: String) {
        val node = compose.onNodeWithText(text)
        // Only nodes inside a scrolling column can be scrolled to.
        runCatching { node.performScrollTo() }
        node.performClick()
    }

    @Test
    fun bottomBarSwitchesTheThreeTabs() {
        // Each tab is recognised by a heading only it shows. With no tests run, the report tab is
        // empty.
        click("报告")
        compose.onNodeWithText("检测报告").assertExists()
        compose.onNodeWithText("暂无检测报告").assertExists()
        click("显示中心")
        compose.onNodeWithText("调整检测过程中的屏幕行为").assertExists()
        click("检测")
        compose.onNodeWithText("屏幕检测").assertExists()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun homeShowsTheDisplayReadoutsAndSixModules() {
        val metrics = compose.activity.resources.displayMetrics
        // The readouts must match the device's own metrics, with width and height joined by a ×
        // sign.
        compose.onNodeWithText("${metrics.widthPixels}×${metrics.heightPixels}").assertExists()
        compose.onNodeWithText(metrics.densityDpi.toString()).assertExists()
        // %.0f under a fixed locale rounds the refresh rate to a whole number, so 60.0 reads as
        // 60.
        compose.onNodeWithText(String.format(java.util.Locale.CHINA, "%.0f", compose.activity.display!!.refreshRate)).assertExists()
        // Every TestType label appears on the home screen.
        TestType.entries.forEach { compose.onNodeWithText(it.label).assertExists() }
        // The support card leaves the heading room beside it (text is measured in native graphics).
        val heading = compose.onNodeWithText("逐项检查显示与触控状态").fetchSemanticsNode().size
        // Wider than tall means the heading was not forced into a narrow column.
        assertTrue(heading.width > heading.height)
        click("开始完整检测")
        // The full run opens on the first of the eight colours.
        compose.onNodeWithText("BLACK  ·  1/8").assertExists()
    }

    @Test
    fun deadPixelColoursWrapAndAMarkedAnomalyReachesTheReport() {
        click("坏点检测")
        // Seven steps from 1/8 reach 8/8, and the eighth step wraps back to 1/8.
        repeat(7) { click("下一色") }
        compose.onNodeWithText("MAGENTA  ·  8/8").assertExists()
        click("下一色")
        compose.onNodeWithText("BLACK  ·  1/8").assertExists()
        // Tapping the hint also advances the colour, from 1/8 to 2/8.
        compose.onNodeWithText("点击屏幕切换颜色").performClick()
        compose.onNodeWithText("WHITE  ·  2/8").assertExists()
        // Marking an anomaly and then finishing puts an anomaly result into the report.
        click("标记异常")
        compose.onNodeWithText("已标记").assertExists()
        click("完成")
        click("报告")
        compose.onNodeWithText("发现异常").assertExists()
        compose.onNodeWithText("完成纯色轮播检查").assertExists()
    }

    @Test
    fun burnInModesWrapAfterFour() {
        click("残影检测")
        // Three steps reach 4/4, and a fourth wraps back to 1/4.
        repeat(3) { click("下一模式") }
        compose.onNodeWithText("MODE 4/4  ·  检查屏幕是否留下固定轮廓").assertExists()
        click("下一模式")
        compose.onNodeWithText("MODE 1/4  ·  检查屏幕是否留下固定轮廓").assertExists()
        click("发现残影")
        click("报告")
        compose.onNodeWithText("用户标记了残影").assertExists()
    }

    @Test
    fun reportsComeNewestFirstWithTheirTime() {
        click("灰阶检测")
        compose.onNodeWithText("16 阶灰阶 · 观察相邻阶梯是否可区分").assertExists()
        click("显示正常")
        click("渐变检测")
        click("切换图案")
        click("建议复查")
        click("报告")
        // The later gradient report sits higher on the screen, so the newest report comes first.
        val gray = compose.onNodeWithText("灰阶检测").fetchSemanticsNode().positionInRoot.y
        val gradient = compose.onNodeWithText("渐变检测").fetchSemanticsNode().positionInRoot.y
        assertTrue(gradient < gray)
        // The pattern is two digits, a dash, two digits, a space, two digits, a colon and two
        // digits.
        val time = Regex("\\d{2}-\\d{2} \\d{2}:\\d{2}")
        // Exactly two nodes carry such a time, one per report. Nodes without text count as an
        // empty list.
        assertEquals(2, compose.onAllNodes(SemanticsMatcher("time") { node ->
            node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { time.matches(it.text) }
        }).fetchSemanticsNodes().size)
        compose.onNodeWithText("暂无检测报告").assertDoesNotExist()
    }

    @Test
    fun backArrowAndSystemBackLeaveATestWithoutAReport() {
        click("屏幕信息")
        compose.onNodeWithText("分辨率").assertExists()
        // "‹" leaves the info page. For the dead-pixel page, system back is sent through the
        // dispatcher on the UI thread.
        click("‹")
        click("坏点检测")
        compose.runOnIdle { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText("屏幕检测").assertExists()
        click("报告")
        // Neither way out wrote a report.
        compose.onNodeWithText("暂无检测报告").assertExists()
    }

    @Test
    fun multiTouchCountsEveryPointerThatIsDown() {
        click("多点触控")
        // Two pointers are down at once: the current count is 2 and the peak is 2.
        compose.onRoot().performTouchInput {
            down(0, Offset(60f, 200f))
            down(1, Offset(200f, 220f))
        }
        compose.onNodeWithText("触点 2 个  ·  峰值 2 个").assertExists()
        // Lifting one pointer lowers the count but keeps the peak.
        compose.onRoot().performTouchInput { up(1) }
        compose.onNodeWithText("触点 1 个  ·  峰值 2 个").assertExists()
        compose.onRoot().performTouchInput { up(0) }
        compose.onNodeWithText("触点 0 个  ·  峰值 2 个").assertExists()
        click("触控正常")
        click("报告")
        // The report carries the peak value.
        compose.onNodeWithText("最多同时检测 2 个触点").assertExists()
    }

    @Test
    fun clearPeakResetsItToZero() {
        click("多点触控")
        // A single touch leaves the peak at 1 after it lifts.
        compose.onRoot().performTouchInput { down(0, Offset(60f, 200f)); up(0) }
        compose.onNodeWithText("触点 0 个  ·  峰值 1 个").assertExists()
        click("清空峰值")
        compose.onNodeWithText("触点 0 个  ·  峰值 0 个").assertExists()
    }

    @Test
    fun resetRestoresTheFourDefaultsAndAboutOpensAndCloses() {
        click("显示中心")
        val switches = compose.onAllNodes(isToggleable())
        // The first three toggles are flipped, after which a percentage label is shown.
        repeat(3) { switches[it].performClick() }
        compose.onNode(hasText("%", substring = true)).assertExists()
        // The first slider is set to 0.3 through its semantics action, and its label shows this as
        // 30%.
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))[0]
            .performSemanticsAction(SemanticsActions.SetProgress) { it(0.3f) }
        compose.onNodeWithText("30%").assertExists()
        switches[0].assertIsOff()
        click("恢复默认设置")
        // The defaults are: first switch on, second off, third on, and 72%.
        switches[0].assertIsOn()
        switches[1].assertIsOff()
        switches[2].assertIsOn()
        compose.onNodeWithText("72%").assertExists()
        click("关于软件")
        // Confirming the about dialog removes it.
        compose.onNodeWithText("知道了").performClick()
        compose.onNodeWithText("知道了").assertDoesNotExist()
    }

    @Test
    fun settingsOpensTheLegalPagesAndFeedback() {
        click("显示中心")
        click("用户协议")
        // The settings row and the legal page's title.
        assertEquals(2, compose.onAllNodesWithText("用户协议").fetchSemanticsNodes().size)
        compose.onNodeWithText("‹").performClick()
        // After going back only one remains: the settings row.
        assertEquals(1, compose.onAllNodesWithText("用户协议").fetchSemanticsNodes().size)
        click("意见反馈")
        compose.onNodeWithText("遇到问题或有新的测试建议，都可以写下来。").assertExists()
    }

    @Test
    fun feedbackIsSentOnlyWithNonBlankTextAndOnlyOnce() {
        click("显示中心")
        click("意见反馈")
        compose.onNodeWithText("提交反馈").assertIsNotEnabled()
        // Blank input keeps submit disabled.
        compose.onNodeWithText("反馈内容").performTextInput("   ")
        compose.onNodeWithText("提交反馈").assertIsNotEnabled()
        // This text follows the spaces, so the field is no longer blank.
        compose.onNodeWithText("反馈内容").performTextInput("灰阶页有色带")
        compose.onNodeWithText("提交反馈").assertIsEnabled().performClick()
        // After sending, the button shows its sent label and is disabled, so feedback can be sent
        // only once.
        compose.onNodeWithText("反馈已记录").assertIsNotEnabled()
        compose.onNodeWithText("感谢你的建议，我们会在后续版本中持续改进。").assertExists()
    }
}
