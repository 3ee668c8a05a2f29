package com.zendetor.pingkuangsuchahezi.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Values are ARGB hex; the top byte is alpha, so 0x66 is about 40% opacity.
 */
val LabBackground = Color(0xFFF1FCFF)
val LabPanel = Color(0x66FFFFFF)
val LabPanelLight = Color(0x80FFFFFF)
val PixelCyan = Color(0xFF15C8E2)
val PixelMagenta = Color(0xFFE879B1)
val PixelLime = Color(0xFFAED55D)
val PixelYellow = Color(0xFFE5B04E)
val LabText = Color(0xFF315E70)
val LabMuted = Color(0xFF7897A5)
val LabLine = Color(0x6680C8D4)
val GlassWhite = Color(0x66FFFFFF)
val GlassBlue = Color(0x3315C8E2)
val GlassLine = Color(0xAAFFFFFF)
