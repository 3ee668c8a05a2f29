/*
 * Launches AdSplashActivity on a fresh install and follows the intent it starts into MainActivity.
 * It checks that "开始检测", "同意" and "拒绝" are shown, then renders the screen to a PNG. The compose
 * rule starts no activity itself; Robolectric builds both activities. saveScreen draws the
 * activity window and the latest dialog into one bitmap.
 */
package com.zendetor.pingkuangsuchahezi

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.zendetor.pingkuangsuchahezi.ads.AdSplashActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The launcher's path on a fresh install: AdSplashActivity opens MainActivity, which asks for
 * consent over the in-app splash. Also the README's start command: it saves target/app-start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchTest {
    /**
     * An empty rule attaches to whatever Compose content the Robolectric-built activities set.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun freshInstallOpensMainActivityWithConsentOverSplash() {
        val splash = Robolectric.buildActivity(AdSplashActivity::class.java).setup().get()
        // Reading the next started intent also consumes it.
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)

        // MainActivity is built from the very intent the splash started.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        compose.onNodeWithText("开始检测").assertExists()
        compose.onNodeWithText("同意").assertExists()
        compose.onNodeWithText("拒绝").assertExists()
        saveScreen(main, File("target/app-start.png"))
    }

    private fun saveScreen(activity: Activity, file: File) {
        // Pending composition and layout finish before the window is drawn.
        compose.waitForIdle()
        val root = activity.window.decorView
        // The bitmap is sized to the decor view, and native graphics mode makes it hold real
        // pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        ShadowDialog.getLatestDialog()?.window?.decorView?.let { dialog: View ->
            // A dialog window is centred over the activity.
            canvas.save()
            // For example, a 1080 × 1920 root with an 800 × 600 dialog shifts the drawing by 140
            // and 660.
            canvas.translate((root.width - dialog.width) / 2f, (root.height - dialog.height) / 2f)
            dialog.draw(canvas)
            canvas.restore()
        }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
