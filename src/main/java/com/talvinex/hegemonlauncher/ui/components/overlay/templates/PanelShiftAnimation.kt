/*
 * Eases panelShift from its current value to 0 over 620 ms, suspending until done; the cinematic
 * entrance launches it beside the scale.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay.templates

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.EaseOutQuint
import androidx.compose.animation.core.tween

internal suspend fun animatePanelShiftTo0(panelShift: Animatable<Float, AnimationVector1D>) {
    panelShift.animateTo(targetValue = 0f, animationSpec = tween(620, easing = EaseOutQuint))
}
