/*
 * Shared Compose pieces for a light "glass" look, built on theme colors. A full-screen layered
 * gradient backdrop hosts content, a rounded translucent card adds a soft tinted shadow and thin
 * outline, a cyan bold-text button carries a glow shadow, and a modifier adds a white rounded
 * outline.
 */
package com.zendetor.pingkuangsuchahezi.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zendetor.pingkuangsuchahezi.ui.theme.glassLine
import com.zendetor.pingkuangsuchahezi.ui.theme.glassWhite
import com.zendetor.pingkuangsuchahezi.ui.theme.labBackground
import com.zendetor.pingkuangsuchahezi.ui.theme.pixelCyan

@Composable
fun DetectorBackdrop(content: @Composable BoxScope.() -> Unit) {
    // The base layer fills the available space with a four-stop linear gradient; with no start or
    // end given, Compose runs it diagonally across the whole box.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.linearGradient(
                    colors = listOf(
                        Color(0xFFFFFFFF),
                        labBackground,
                        Color(0xFFD7F8FF),
                        Color(0xFFB9F0FA)
                    )
                )
            )
    ) {
        // Later Box children draw above earlier ones, so this cyan radial tint, fading to
        // transparent over 900 px from the center, lies over the gradient but under the content.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    brush = Brush.radialGradient(
                        colors = listOf(
                            Color(0xFF65E7F3).copy(alpha = 0.24f),
                            Color.Transparent
                        ),
                        radius = 900f
                    )
                )
        )
        // Wrapping content here gives it a BoxScope and keeps it drawn above the tint layer; this
        // Box sizes to its content.
        Box {
            content()
        }
    }
}

@Composable
fun GlassCard(
    modifier: Modifier = Modifier,
    shape: RoundedCornerShape = RoundedCornerShape(18.dp),
    content: @Composable BoxScope.() -> Unit
) {
    // Order matters: the shadow comes before clip so it isn't cut off, clip precedes background so
    // corners stay rounded, and the border draws last on top.
    Box(
        modifier = modifier
            .shadow(
                elevation = 8.dp,
                shape = shape,
                ambientColor = Color(0xFF4EA7B8).copy(alpha = 0.12f),
                spotColor = Color(0xFF4EA7B8).copy(alpha = 0.16f)
            )
            .clip(shape)
            .background(glassWhite)
            .border(
                border = BorderStroke(1.dp, glassLine),
                shape = shape
            )
    ) {
        content()
    }
}

@Composable
fun GlowButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) {
    val shape = RoundedCornerShape(20.dp)
    // Button switches to the disabled colors itself, so the enabled check on containerColor gives
    // the same grey a disabled button already gets.
    val colors = ButtonDefaults.buttonColors(
        containerColor = if (enabled) pixelCyan else Color(0xFFAEC8CF),
        contentColor = labBackground,
        disabledContainerColor = Color(0xFFAEC8CF),
        disabledContentColor = Color.White
    )

    // The glow shadow is applied whether or not the button is enabled.
    Button(
        onClick = onClick,
        modifier = modifier
            .shadow(
                elevation = 12.dp,
                shape = shape,
                ambientColor = pixelCyan.copy(alpha = 0.38f),
                spotColor = pixelCyan.copy(alpha = 0.4f)
            ),
        enabled = enabled,
        shape = shape,
        colors = colors
    ) {
        Text(
            text = text,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * The 18 dp radius matches GlassCard's default shape; a card with another shape would show
 * mismatched corners.
 */
fun Modifier.glassHighlight(): Modifier = this.border(
    width = 1.dp,
    color = Color.White.copy(alpha = 0.85f),
    shape = RoundedCornerShape(18.dp)
)
