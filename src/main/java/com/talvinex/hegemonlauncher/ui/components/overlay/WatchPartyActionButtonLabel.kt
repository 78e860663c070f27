/*
 * Draws a fixed text label for a watch party action button inside a row, using the skin palette's
 * primary button text color, 14 sp size and centered alignment.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.ui.skin.Pal

private class WatchPartyActionButtonLabel(
    private val label: String,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(
            text = label,
            color = Pal.buttonPrimaryText,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
        )
    }
}
