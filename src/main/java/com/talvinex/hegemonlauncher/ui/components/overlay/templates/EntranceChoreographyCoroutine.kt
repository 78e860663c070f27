/*
 * Plays the overlay entrance once the backdrop is ready. One of three paths applies: an edge
 * reveal after the home-exit delay, nothing for a transparent background, or a panel alpha fade.
 * The fade runs with scale and, when cinematic, a shift, each launched on the given scope in
 * parallel.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay.templates

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.EaseOutQuint
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun runEntranceChoreography(
    edgeChoreography: Boolean,
    reveal: Animatable<Float, AnimationVector1D>,
    transparentBackground: Boolean,
    cinematicEntrance: Boolean,
    panelAlpha: Animatable<Float, AnimationVector1D>,
    backdropReady: MutableState<Boolean>,
    panelScale: Animatable<Float, AnimationVector1D>,
    panelShift: Animatable<Float, AnimationVector1D>,
    scope: CoroutineScope,
) {
    // Nothing animates until a later call finds the backdrop ready.
    if (!backdropReady.value) return
    if (edgeChoreography) {
        delay(edgeHomeExitMs())
        // The edge path only drives reveal, leaving the panel animatables untouched.
        reveal.animateTo(targetValue = 1f, animationSpec = tween(460, easing = EaseOutQuint))
        return
    }
    if (transparentBackground) return
    if (cinematicEntrance) {
        scope.launch {
            animatePanelScaleTo1(panelScale)
        }
        scope.launch {
            animatePanelShiftTo0(panelShift)
        }
        // This call returns when the 520 ms fade ends, while the 780 ms scale launched above is
        // still running.
        panelAlpha.animateTo(targetValue = 1f, animationSpec = tween(520, easing = EaseOutQuint))
    } else {
        scope.launch {
            animatePanelScaleEntry(panelScale)
        }
        panelAlpha.animateTo(targetValue = 1f, animationSpec = tween(260, easing = EaseOutQuint))
    }
}
