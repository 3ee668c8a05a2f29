package com.zendetor.pingkuangsuchahezi.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.zendetor.pingkuangsuchahezi.ui.theme.LabMuted

@Suppress("ktlint:standard:property-naming", "ktlint:standard:backing-property-naming")
internal object `ComposableSingletons$LegalScreensKt` {
	/**
	 * RowScope receivers mean these are button contents; the declining labels use LabMuted while
	 * accepting labels keep the default content colour.
	 */
	internal val `lambda$802900375`: @Composable RowScope.() -> Unit = {
		Text(
			"拒绝",
			color = LabMuted,
		)
	}

	internal val `lambda$1001149322`: @Composable RowScope.() -> Unit = {
		Text(
			"同意",
		)
	}

	internal val `lambda$65493601`: @Composable RowScope.() -> Unit = {
		Text(
			"暂不",
			color = LabMuted,
		)
	}

	internal val `lambda$-675013036`: @Composable RowScope.() -> Unit = {
		Text(
			"确认支持",
		)
	}

	/**
	 * Retry label for an action offered after a failure.
	 */
	internal val `lambda$-997131455`: @Composable RowScope.() -> Unit = {
		Text(
			"重试",
		)
	}
}
