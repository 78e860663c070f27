/*
 * Draws an upward arrow icon in the primary text color within a row; the icon itself does not
 * react to clicks, so moving anything depends on its container.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import com.talvinex.hegemonlauncher.ui.skin.Pal
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowUp

@Composable
fun RowScope.MoveUpButton() {
    Icon(
        imageVector = Icons.Filled.KeyboardArrowUp,
        contentDescription = "Move up",
        tint = Pal.textPrimary,
    )
}
