/*
 * Starts the overlay's entrance by launching fade and scale as separate child coroutines in the
 * receiver scope, so both run at once and the function returns without waiting.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.animation.core.FastOutSlowInEasing

private fun CoroutineScope.watchPartyEnterAnimation(
    alpha: Animatable<Float, AnimationVector1D>,
    animScale: Animatable<Float, AnimationVector1D>,
) {
    launch { alpha.animateTo(1f, tween(180)) }
    // At 280 ms, scaling outlasts the 180 ms fade, so content is fully opaque while it is still
    // growing.
    launch { animScale.animateTo(1f, tween(280, easing = FastOutSlowInEasing)) }
}
