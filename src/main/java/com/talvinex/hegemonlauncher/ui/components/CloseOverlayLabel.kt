/*
 * Bold 16 sp label with the fixed text "Închide" in the skin's primary text colour; as a RowScope
 * extension it can only be placed inside a Row.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.ui.skin.Pal

@Composable
internal fun RowScope.CloseOverlayLabel() {
    Text(
        text = "Închide",
        color = Pal.textPrimary,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold
    )
}
