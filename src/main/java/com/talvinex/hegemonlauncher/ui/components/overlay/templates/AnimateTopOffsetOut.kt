/*
 * Animates the top offset held by DetailEntrance from its current value down to 0 over 320 ms.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay.templates

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animate
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils.DetailEntrance

suspend fun animateTopOffsetOut(ease: Easing) {
    // The 60 ms start delay makes the top offset begin leaving just after the bottom one when both
    // are launched together.
    animate(
        DetailEntrance.getTopOffset(),
        0f,
        animationSpec = TweenSpec(320, 60, ease)
    ) { v, _ ->
        DetailEntrance.setTopOffset(v)
    }
}
