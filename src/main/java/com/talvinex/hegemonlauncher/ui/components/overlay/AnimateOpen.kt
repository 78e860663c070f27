/*
 * Starts the open animation as two coroutines in the receiver scope, so fade and scale run
 * together and this returns without waiting.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.animateOpen(
    alpha: Animatable<Float, AnimationVector1D>,
    animScale: Animatable<Float, AnimationVector1D>,
) {
    // Alpha completes at 180 ms while scale keeps going to 280 ms.
    launch { animateAlphaIn(alpha) }
    launch { animateScaleIn(animScale) }
}
