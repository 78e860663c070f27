/*
 * Eases panelScale from its current value to 1 over 780 ms, suspending until done; the cinematic
 * entrance launches it beside the shift.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay.templates

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.EaseOutQuint
import androidx.compose.animation.core.tween

internal suspend fun animatePanelScaleTo1(panelScale: Animatable<Float, AnimationVector1D>) {
    panelScale.animateTo(targetValue = 1f, animationSpec = tween(780, easing = EaseOutQuint))
}
