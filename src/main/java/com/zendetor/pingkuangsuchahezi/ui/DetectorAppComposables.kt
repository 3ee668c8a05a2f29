/*
 * Holds two composable lambdas kept as values so callers can pass them straight into slot
 * parameters: one centres a 208 dp PixelMatrix inside a Box parent, the other draws a bold magenta
 * badge label.
 */
package com.zendetor.pingkuangsuchahezi.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zendetor.pingkuangsuchahezi.ui.theme.pixelMagenta

internal object DetectorAppComposables {
	// Content of the glass card: the pixel matrix centred in the card.
	internal val pixelMatrixCardContent: @Composable BoxScope.() -> Unit = {
		PixelMatrix(
			Modifier.align(Alignment.Center).size(208.dp),
		)
	}

	/**
	 * The padding sits inside the Text, so it forms the badge's inner spacing. The size comes from
	 * the theme's labelMedium, while the explicit colour overrides the theme.
	 */
	internal val supportBadgeLabel: @Composable () -> Unit = {
		Text(
			"点击支持激励",
			modifier = Modifier.padding(horizontal = 11.dp, vertical = 8.dp),
			color = pixelMagenta,
			fontWeight = FontWeight.Bold,
			style = MaterialTheme.typography.labelMedium,
		)
	}
}
