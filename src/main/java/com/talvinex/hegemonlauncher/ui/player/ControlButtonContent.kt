/*
 * Draws one player control icon at a fixed 24dp size, tinted with Pal.colorG; because it is a
 * RowScope extension, it can only be called inside a Row.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.skin.Pal

@Composable
internal fun RowScope.ControlButtonContent(icon: ImageVector, contentDescription: String) {
    // The caller supplies contentDescription, which is the text accessibility services read for
    // this icon.
    Icon(imageVector = icon, contentDescription = contentDescription, modifier = Modifier.size(24.dp), tint = Pal.colorG)
}
