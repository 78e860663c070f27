/*
 * Moves the panel beside the source element by launching the horizontal and vertical animations as
 * separate coroutines in the receiver scope, so both run at once and this call returns
 * immediately.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.animateSourceToPanel(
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
    // The position is read once here; if none has been recorded yet, nothing is launched and the
    // panel stays where it is.
    val pos = updatedSourcePosition.value ?: return
    launch { animateSourceX(animX, pos, sourceSize, gapPx, screenWidthPx, panelWidthPx) }
    launch { animateSourceY(animY, pos, screenHeightPx, panelHeightPx) }
}
