/*
 * Tweens the shared DetailEntrance bottom offset from its stored value to 1, writing every frame
 * back through setBottomOffset, for 420 ms after a delay of base + 320 ms.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay.templates

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animate
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils.DetailEntrance

internal suspend fun runDetailEntrance(entrance: DetailEntrance, base: Int, ease: CubicBezierEasing) {
    // With base 100, the motion starts at 420 ms and ends at 840 ms. Because the start is the
    // stored offset, a rerun continues from where the last run stopped.
    animate(
        initialValue = DetailEntrance.getBottomOffset(),
        targetValue = 1f,
        animationSpec = TweenSpec(420, base + 320, ease)
    ) { value, _ ->
        DetailEntrance.setBottomOffset(value)
    }
}
