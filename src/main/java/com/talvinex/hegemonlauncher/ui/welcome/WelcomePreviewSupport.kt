package com.talvinex.hegemonlauncher.ui.welcome

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.screens.simple.SimpleDockConfig
import com.talvinex.hegemonlauncher.ui.screens.simple.dockModifier

// The draft's choices as the previews name them.

/** Home style of the cinematic preview: the chosen layout (0 Classic, 1 Modern, 2 Showcase, 3 Bento). */
internal val WelcomeDraft.homeStyle: Int get() = layout

/** Spotlight details: the logo shows as a large title, the rating as a badge, genres as tags. */
internal val WelcomeDraft.largeTitle: Boolean get() = showLogo
internal val WelcomeDraft.showBadge: Boolean get() = showRating
internal val WelcomeDraft.showTags: Boolean get() = showGenre
internal val WelcomeDraft.showDescription: Boolean get() = showPlot
internal val WelcomeDraft.showDetails: Boolean get() = showCast

/** The dock panel of the simple preview, drawn like the launcher's own dock. */
@Composable
internal fun dockPanelModifier(config: SimpleDockConfig, padding: Dp?, clipToShape: Boolean): Modifier =
    dockModifier(config, padding, clipToShape)

/** No outer padding: the panel keeps its own inner padding. */
internal fun SimpleDockConfig.panelPadding(iconsMode: Boolean): Dp? = null

/** Slot size: square icons at the dock size, banners 16:9. */
internal fun SimpleDockConfig.slotWidth(iconsMode: Boolean): Dp = getResolvedWidth(iconsMode).dp
internal fun SimpleDockConfig.slotHeight(iconsMode: Boolean): Dp = getResolvedHeight(iconsMode).dp

/** A dock slot takes the dock's corner shape. */
internal fun Modifier.dockSlot(config: SimpleDockConfig): Modifier = clip(config.shape)
