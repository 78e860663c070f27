/*
 * Eases panelScale to 1 over 360 ms, suspending until done; the non-cinematic entrance launches it
 * while awaiting its 260 ms fade.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay.templates

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.EaseOutQuint
import androidx.compose.animation.core.tween

internal suspend fun animatePanelScaleEntry(panelScale: Animatable<Float, AnimationVector1D>) {
    panelScale.animateTo(targetValue = 1f, animationSpec = tween(360, easing = EaseOutQuint))
}
