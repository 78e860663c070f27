package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.screens.simple.SimpleDockConfig
import com.talvinex.hegemonlauncher.ui.screens.simple.dockModifier

// Dock measures for the dock editor's preview. Icon mode uses the square icon size; banner mode the
// 16:9 banner tiles.

/** The dock panel of [cfg], [height] tall when given. */
@Composable
internal fun dockBarModifier(cfg: SimpleDockConfig, height: Dp?): Modifier =
    dockModifier(cfg).then(if (height != null) Modifier.height(height) else Modifier)

/** A dock tile, clipped to the dock's corner shape. */
internal fun Modifier.dockTile(cfg: SimpleDockConfig): Modifier = clip(cfg.shape)

internal fun SimpleDockConfig.dockHeight(iconsMode: Boolean): Dp? = getMaxHeight(iconsMode)?.dp

internal fun SimpleDockConfig.tileWidth(iconsMode: Boolean): Dp = getResolvedWidth(iconsMode).dp

internal fun SimpleDockConfig.tileHeight(iconsMode: Boolean): Dp = getResolvedHeight(iconsMode).dp

internal val SimpleDockConfig.iconHeight: Dp get() = sizeInDp.dp

/** A dock palette entry as a colour; [fallback] where the palette has no such entry. */
internal fun SimpleDockConfig.presetColor(index: Int, fallback: Color): Color =
    Color(SimpleDockConfig.colorFromPalette(index, fallback.value.toLong()).toULong())
