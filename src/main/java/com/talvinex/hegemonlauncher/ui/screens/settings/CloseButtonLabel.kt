/*
 * Renders the literal text "Close" in the palette's primary text color, for Row-scoped content
 * such as a button.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.talvinex.hegemonlauncher.ui.skin.Pal

@Composable
internal fun RowScope.CloseButtonLabel() {
    Text(text = "Close", color = Pal.textPrimary)
}
