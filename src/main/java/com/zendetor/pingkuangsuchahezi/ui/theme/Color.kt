/*
 * Defines the shared palette as ARGB constants; entries whose leading byte is below FF, such as
 * labPanel, are translucent over what lies beneath.
 */
package com.zendetor.pingkuangsuchahezi.ui.theme

import androidx.compose.ui.graphics.Color

val labBackground = Color(0xFFF1FCFF)
val labPanel = Color(0x66FFFFFF)
val labPanelLight = Color(0x80FFFFFF)
val pixelCyan = Color(0xFF15C8E2)
val pixelMagenta = Color(0xFFE879B1)
val pixelLime = Color(0xFFAED55D)
val pixelYellow = Color(0xFFE5B04E)
val labText = Color(0xFF315E70)
val labMuted = Color(0xFF7897A5)
val labLine = Color(0x6680C8D4)
val glassWhite = Color(0x66FFFFFF)
val glassBlue = Color(0x3315C8E2)
val glassLine = Color(0xAAFFFFFF)
