package com.talvinex.hegemonlauncher.ui.theme.spotlight

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.State
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Space kept free below the spotlight info, 124 dp unless provided. */
val LocalSpotlightBottomInset: ProvidableCompositionLocal<Dp> = compositionLocalOf { 124.dp }

/**
 * InfoOnly and InfoPanel are two separate locals with the same default, false. With InfoOnly true
 * a theme leaves out its backdrop and draws only the info layers.
 */
val LocalSpotlightInfoOnly: ProvidableCompositionLocal<Boolean> = compositionLocalOf { false }
val LocalSpotlightInfoPanel: ProvidableCompositionLocal<Boolean> = compositionLocalOf { false }

/** How far the spotlight backdrop reaches above its box; null unless provided. */
val LocalSpotlightTopBleed: ProvidableCompositionLocal<Dp?> = compositionLocalOf { null }

// Names the spotlight info zones provide under: inside a zone a theme draws only its info layers
// (InfoOnly), the bottom zone is the info panel, and the inset is the bottom inset above.
val LocalInSpotlightInfoZone: ProvidableCompositionLocal<Boolean> get() = LocalSpotlightInfoOnly
val LocalSpotlightInfoAtBottom: ProvidableCompositionLocal<Boolean> get() = LocalSpotlightInfoPanel
val LocalSpotlightInfoBottomInset: ProvidableCompositionLocal<Dp> get() = LocalSpotlightBottomInset

/** Shift applied to the spotlight info content; none unless provided. */
val LocalSpotlightInfoOffset: ProvidableCompositionLocal<State<Dp>> = compositionLocalOf { mutableStateOf(0.dp) }

/** Shift applied to the spotlight page indicator dots; none unless provided. */
val LocalSpotlightIndicatorOffset: ProvidableCompositionLocal<State<IntOffset>> =
    compositionLocalOf { mutableStateOf(IntOffset.Zero) }
