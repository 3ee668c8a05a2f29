/*
 * Composable that embeds an SDK banner view at the full available width and keeps its slot
 * collapsed to zero height until a banner loads. Listener callbacks post their state changes
 * through a remembered main-looper handler. That same handler is cleared when Compose releases the
 * view, and the release also destroys the banner.
 */
package com.zendetor.pingkuangsuchahezi.ads

import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.anythink.banner.api.ATBannerListener
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError

@Composable
fun BannerAdSlot(ads: MainAdController) {
    // Returns before any state is remembered, so no banner is requested while ads are not allowed.
    if (!ads.canRequestAds) return
    val visible = remember { mutableStateOf(false) }
    val handler = remember { Handler(Looper.getMainLooper()) }
    BoxWithConstraints(Modifier.fillMaxWidth()) {
        // Width comes from the parent constraints in pixels, and the banner is requested at that
        // width with a fixed 50 dp height. For example, 360 dp at density 3 gives 1080 by 150 px.
        val widthPx = with(LocalDensity.current) { maxWidth.roundToPx() }
        val heightPx = with(LocalDensity.current) { 50.dp.roundToPx() }
        AndroidView(
            factory = { context ->
                ATBannerView(context).apply {
                    layoutParams = FrameLayout.LayoutParams(widthPx, heightPx)
                    setPlacementId(AdGateway.BANNER_PLACEMENT_ID)
                    setBannerAdListener(object : ATBannerListener {
                        override fun onBannerLoaded() {
                            handler.post { visible.value = true }
                        }

                        override fun onBannerFailed(adError: AdError?) {
                            handler.post { visible.value = false }
                        }

                        override fun onBannerClicked(adInfo: ATAdInfo?) = Unit

                        override fun onBannerShow(adInfo: ATAdInfo?) = Unit

                        override fun onBannerClose(adInfo: ATAdInfo?) {
                            // A closed banner is hidden and destroyed in place; the view stays in
                            // the composition at zero height until onRelease.
                            handler.post {
                                visible.value = false
                                setBannerAdListener(null)
                                destroy()
                            }
                        }

                        override fun onBannerAutoRefreshFail(adError: AdError?) = Unit

                        override fun onBannerAutoRefreshed(adInfo: ATAdInfo?) = Unit
                    })
                    // If loadAd throws, the slot is collapsed here directly rather than through
                    // onBannerFailed.
                    runCatching { loadAd() }.onFailure { visible.value = false }
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(if (visible.value) 50.dp else 0.dp),
            onRelease = { view ->
                handler.removeCallbacksAndMessages(null)
                view.setBannerAdListener(null)
                view.destroy()
            }
        )
    }
}
