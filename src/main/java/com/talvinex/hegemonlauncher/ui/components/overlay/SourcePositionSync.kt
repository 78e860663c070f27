package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Starts one animation per axis (X and Y) toward the latest [updatedSourcePosition].
 * Both animations run in parallel in the receiving scope and are not awaited.
 * Does nothing while no source position is known.
 */
internal suspend fun CoroutineScope.syncSourcePosition(
    updatedSourcePosition: MutableState<IntOffset?>,
    animX: Animatable<Float, AnimationVector1D>,
    sourceSize: IntSize,
    gapPx: Float,
    screenWidthPx: Float,
    panelWidthPx: Float,
    animY: Animatable<Float, AnimationVector1D>,
    screenHeightPx: Float,
    panelHeightPx: Float,
) {
    // The position is read once, so both axes animate toward the same snapshot even if the state
    // changes while they run.
    val pos = updatedSourcePosition.value ?: return
    val sourceX = pos
    // Each axis gets its own coroutine so X and Y move together; this function returns before
    // either finishes.
    launch { animateSourceX(animX, sourceX, sourceSize, gapPx, screenWidthPx, panelWidthPx) }
    launch { animateSourceY(animY, sourceX, screenHeightPx, panelHeightPx) }
}
