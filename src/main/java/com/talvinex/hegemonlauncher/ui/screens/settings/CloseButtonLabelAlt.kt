/*
 * Shows the literal text "Close" as a label in the primary text color, callable only from
 * Row-scoped content.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.talvinex.hegemonlauncher.ui.skin.Pal

@Composable
internal fun RowScope.CloseButtonLabelAlt() {
    Text(text = "Close", color = Pal.textPrimary)
}
