/*
 * Tweens this layout mode's rows exit value toward the target over 340 ms and writes each frame
 * through the setter with index 1.
 */
package com.talvinex.hegemonlauncher.ui.screens.home

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animate
import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode

class RowsPanelAnimation(
    private val mode: HomeLayoutMode,
    private val `target`: Float,
    private val opening: Boolean,
    private val back: Int,
    private val ease: Easing,
) {
    suspend fun run() {
        // Opening waits 40 ms; closing waits 40 + back, e.g. back = 380 gives 420 ms.
        animate(mode.rowsExitState, `target`, animationSpec = TweenSpec(durationMillis = 340, delay = if (opening) 40 else 40 + back, easing = ease), block = HomeLayoutModeFloatSetter(mode, 1))
    }
}
