/*
 * Animates the bottom offset held by DetailEntrance from its current value down to 0 over 300 ms,
 * with no start delay.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay.templates

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils.DetailEntrance

suspend fun animateBottomOffsetOut(ease: Easing) {
    // Starting from the stored value, not 1, avoids a jump if the entrance is still running.
    animate(
        DetailEntrance.getBottomOffset(),
        0f,
        animationSpec = tween(300, easing = ease)
    ) { value, _ -> DetailEntrance.setBottomOffset(value) }
}
