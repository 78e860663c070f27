/*
 * Draws a downward arrow icon in the primary text color within a row; the icon itself does not
 * react to clicks, so moving anything depends on its container.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import com.talvinex.hegemonlauncher.ui.skin.Pal
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown

@Composable
fun RowScope.MoveDownButton() {
    Icon(
        imageVector = Icons.Filled.KeyboardArrowDown,
        contentDescription = "Move down",
        tint = Pal.textPrimary,
    )
}
