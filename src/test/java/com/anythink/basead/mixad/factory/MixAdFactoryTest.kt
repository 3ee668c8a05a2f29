/*
 * Plain JUnit tests of MixAdFactory.createAdapterWithListener. It reads MixServerExtraInfo from an
 * adapter and returns the matching mix wrapper, or null. The adapter is a lambda that returns the
 * given info. info() presets mixAd to true, so each case changes only the flags under test. The
 * shared params object also receives the info that the factory attaches.
 */
package com.anythink.basead.mixad.factory

import com.anythink.basead.mixad.render.MixAdRenderer
import com.anythink.core.api.IATBaseAdAdapter
import com.anythink.core.common.mix.config.MixAdParams
import com.anythink.core.common.mix.config.MixServerExtraInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class MixAdFactoryTest {
    private val params = MixAdParams().apply { placementId = "p1" }

    /**
     * setup runs after mixAd = true, so a case can still turn mixAd off.
     */
    private fun info(setup: MixServerExtraInfo.() -> Unit) = MixServerExtraInfo().apply { mixAd = true; setup() }

    /**
     * IATBaseAdAdapter is used as a functional interface that returns the given info, which may be
     * null.
     */
    private fun create(info: MixServerExtraInfo?) = MixAdFactory.createAdapterWithListener(IATBaseAdAdapter { info }, params)

    @Test
    fun picksTheWrapperKindByTheFlagsInOrder() {
        assertTrue(create(info { banner = true; nativeAd = true }) is MixBannerWrapper)
        assertTrue(create(info { nativeAd = true; selfRenderBanner = true }) is MixNativeAdWrapper)
        assertTrue(create(info { selfRenderBanner = true; selfRenderSplash = true }) is MixSelfRenderBannerWrapper)
        assertTrue(create(info { selfRenderSplash = true; selfRenderNative = true }) is MixSelfRenderSplashWrapper)
        assertTrue(create(info { selfRenderNative = true }) is MixSelfRenderNativeWrapper)
        assertNull(create(info { }))
    }

    @Test
    fun givesNullForANullAdapterAndForMissingOrNonMixInfo() {
        assertNull(MixAdFactory.createAdapterWithListener(null, params))
        assertNull(create(null))
        // mixAd false gives null even when a kind flag is set.
        assertNull(create(info { mixAd = false; banner = true }))
    }

    @Test
    fun attachesExactlyOneCapabilityRendererFirst() {
        // With all three capabilities set, only the renderer is attached, and the factory stores
        // this info in params.
        val extra = info { banner = true; mixRenderer = true; defaultProvider = true; infoFetcher = true }
        val rendered = create(extra) as MixBannerWrapper
        assertSame(extra, params.serverExtraInfo)
        assertTrue(rendered.source is MixAdRenderer)
        assertNull(rendered.provider)

        // Without the renderer, the provider is attached and source stays null.
        val provided = create(info { banner = true; defaultProvider = true; infoFetcher = true }) as MixBannerWrapper
        assertNotNull(provided.provider)
        assertNull(provided.source)

        val native = create(info { selfRenderNative = true; defaultProvider = true }) as MixSelfRenderNativeWrapper
        assertNotNull(native.provider)
    }

    @Test
    fun theNativeWrapperTakesTheInfoFetcherButNoDefaultProvider() {
        // The native wrapper takes the fetcher. Its fetched info carries the placement id p1 from
        // params, and it has no ad view.
        val fetched = create(info { nativeAd = true; infoFetcher = true }) as MixNativeAdWrapper
        assertEquals("p1", fetched.fetchAdInfo().placementId)
        assertNull(fetched.adView)

        // Adding defaultProvider to a native wrapper leaves both the fetched info and the source
        // null.
        val unfit = create(info { nativeAd = true; defaultProvider = true; infoFetcher = true }) as MixNativeAdWrapper
        assertNull(unfit.fetchAdInfo())
        assertNull(unfit.source)
    }
}
