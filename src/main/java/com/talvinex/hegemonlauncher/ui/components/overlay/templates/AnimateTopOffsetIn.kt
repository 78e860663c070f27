package com.talvinex.hegemonlauncher.ui.components.overlay.templates

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animate
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils.DetailEntrance

/** The edge choreography's wait for the home screen to leave before the reveal. */
internal fun edgeHomeExitMs(): Long = EDGE_HOME_EXIT_MS

/** Edge entrances start once the home screen has left (the reveal then runs 460 ms). */
internal val edgeEntranceBaseDelayMs: Long get() = edgeHomeExitMs()

suspend fun animateTopOffsetIn(
    baseDelay: Int,
    ease: Easing,
) {
    // Leads the bottom offset: waits baseDelay plus 320 ms, then runs 420 ms from the current value.
    animate(
        DetailEntrance.getTopOffset(),
        1f,
        animationSpec = TweenSpec(420, baseDelay + 320, ease)
    ) { value, _ ->
        DetailEntrance.setTopOffset(value)
    }
}
