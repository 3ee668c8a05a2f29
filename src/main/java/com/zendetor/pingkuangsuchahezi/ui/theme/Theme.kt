/*
 * Wraps content in Material 3 with the app's light palette and typography, so components inside
 * read these colors and text styles.
 */
package com.zendetor.pingkuangsuchahezi.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val DetectorColors = lightColorScheme(
    primary = pixelCyan,
    onPrimary = labBackground,
    primaryContainer = Color(0xFFD8FAFF),
    onPrimaryContainer = labText,
    secondary = pixelMagenta,
    onSecondary = Color(0xFF3D5360),
    tertiary = pixelLime,
    background = labBackground,
    onBackground = labText,
    surface = Color.Transparent,
    onSurface = labText,
    onSurfaceVariant = labMuted,
    outline = labLine,
    surfaceContainer = labPanelLight
)

/**
 * Always applies the light scheme; no dark variant is chosen here.
 */
@Composable
fun DetectorTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = DetectorColors,
        typography = DetectorTypography,
        content = content
    )
}
