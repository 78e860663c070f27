/*
 * Animates the bottom offset held by DetailEntrance from its current value up to 1, writing each
 * frame's value back.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay.templates

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animate
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils.DetailEntrance

suspend fun animateBottomOffsetIn(
    baseDelay: Int,
    ease: Easing,
) {
    // Motion lasts 440 ms and starts baseDelay plus 400 ms later, so a baseDelay of 100 starts it
    // at 500 ms.
    animate(
        DetailEntrance.getBottomOffset(),
        1f,
        animationSpec = TweenSpec(440, baseDelay + 400, ease)
    ) { value, _ ->
        DetailEntrance.setBottomOffset(value)
    }
}
