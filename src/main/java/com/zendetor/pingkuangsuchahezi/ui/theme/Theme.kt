package com.zendetor.pingkuangsuchahezi.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Surface is transparent so panels show the background through the translucent glass colours.
 */
private val DetectorColors = lightColorScheme(
    primary = PixelCyan,
    onPrimary = LabBackground,
    primaryContainer = Color(0xFFD8FAFF),
    onPrimaryContainer = LabText,
    secondary = PixelMagenta,
    onSecondary = Color(0xFF3D5360),
    tertiary = PixelLime,
    background = LabBackground,
    onBackground = LabText,
    surface = Color.Transparent,
    onSurface = LabText,
    onSurfaceVariant = LabMuted,
    outline = LabLine,
    surfaceContainer = LabPanelLight
)

@Composable
fun DetectorTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = DetectorColors,
        typography = DetectorTypography,
        content = content
    )
}
