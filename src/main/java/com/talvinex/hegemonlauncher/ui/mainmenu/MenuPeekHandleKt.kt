/*
 * Draws a small docked tab for one menu side. Its shape rounds only the corners away from that
 * edge, its size follows the side's orientation, and it shows one tab icon. The surface reuses the
 * given style with dock and autoHide set to true and shadow set to 0. iconFor maps a tab index to
 * an icon, and index 5 or any out-of-range value falls back to the apps icon.
 */
package com.talvinex.hegemonlauncher.ui.mainmenu

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Apps
import androidx.compose.material.icons.filled.Dns
import androidx.compose.material.icons.filled.Explore
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

@Composable
fun MenuPeekHandle(side: MenuSide, i: Int, style: MainMenuStyle, m: Modifier) {
    // A LEFT handle rounds only its end corners, so its flat side sits against the left edge; each
    // other side mirrors this.
    val sh = when (side) {
        MenuSide.LEFT -> RoundedCornerShape(topEnd = 14.dp, bottomEnd = 14.dp)
        MenuSide.RIGHT -> RoundedCornerShape(topStart = 14.dp, bottomStart = 14.dp)
        MenuSide.TOP -> RoundedCornerShape(bottomEnd = 14.dp, bottomStart = 14.dp)
        MenuSide.BOTTOM -> RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp)
    }
    // When side.isHorizontal is true the handle is 26 dp wide and 56 dp tall; otherwise the two
    // sizes swap.
    val sz = if (side.isHorizontal) Modifier.width(26.dp).height(56.dp) else Modifier.width(56.dp).height(26.dp)
    // The caller's modifier comes first, so it applies before the fixed size and the surface.
    Box(
        modifier = m.then(sz).dockSurface(style.copy(dock = true, shadow = 0, autoHide = true), sh),
        contentAlignment = Alignment.Center
    ) { Icon(iconFor(i), null, Modifier.size(16.dp), Color.White.copy(alpha = 0.85f)) }
}

// One icon per home tab: search, discover, home, citadel, social, apps.
fun iconFor(i: Int): ImageVector = when (i) {
    0 -> Icons.Filled.Search
    1 -> Icons.Filled.Explore
    2 -> Icons.Filled.Home
    3 -> Icons.Filled.Dns
    4 -> Icons.Filled.Groups
    else -> Icons.Filled.Apps
}
