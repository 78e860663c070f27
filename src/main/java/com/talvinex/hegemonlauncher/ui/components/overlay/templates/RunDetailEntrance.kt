/*
 * Launches the offset animations as sibling coroutines in the receiver scope, so top and bottom
 * offsets move at the same time and this function returns without waiting.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay.templates

import androidx.compose.animation.core.Easing
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.runDetailEntrance(
    closing: Boolean,
    edgeChoreography: Boolean,
    ease: Easing,
) {
    if (!closing) {
        // Both entrance animations get the same delay; it is 0 when edge choreography is off.
        val delay = if (edgeChoreography) (edgeEntranceBaseDelayMs + 460).toInt() - 320 else 0
        launch { animateTopOffsetIn(delay, ease) }
        launch { animateBottomOffsetIn(delay, ease) }
    } else {
        launch { animateBottomOffsetOut(ease) }
        launch { animateTopOffsetOut(ease) }
    }
}
