package com.talvinex.hegemonlauncher.ui.mainmenu

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Apps
import androidx.compose.material.icons.filled.Castle
import androidx.compose.material.icons.filled.Explore
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.Search
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onGloballyPositioned

/** The menu strip the lens moves over; entry centers are measured in its coordinates. */
fun Modifier.menuLensBounds(lens: MenuLensState): Modifier =
    onGloballyPositioned { lens.attachContainer(it) }

/** Registers this entry under [key] so the lens can travel to it; no-op without a lens. */
fun Modifier.menuLensStableTarget(lens: MenuLensState?, key: String): Modifier =
    if (lens == null) this else onGloballyPositioned { lens.addChild(key, it) }

/** Icon of the menu tab at [index]: search, discover, home, citadel, social, apps. */
fun menuTabIcon(index: Int): ImageVector = when (index) {
    0 -> Icons.Filled.Search
    1 -> Icons.Filled.Explore
    2 -> Icons.Filled.Home
    3 -> Icons.Filled.Castle
    4 -> Icons.Filled.People
    else -> Icons.Filled.Apps
}
