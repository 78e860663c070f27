/*
 * Tweens this layout mode's info exit value toward the target over 340 ms and writes each frame
 * through the setter with index 0.
 */
package com.talvinex.hegemonlauncher.ui.screens.home

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animate
import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode

class InfoPanelAnimation(
    private val mode: HomeLayoutMode,
    private val `target`: Float,
    private val opening: Boolean,
    private val back: Int,
    private val ease: Easing,
) {
    suspend fun run() {
        // Opening starts at once; closing waits back ms, e.g. back = 380 starts the tween at 380
        // ms.
        animate(mode.infoExitState, `target`, animationSpec = TweenSpec(durationMillis = 340, delay = if (opening) 0 else back, easing = ease), block = HomeLayoutModeFloatSetter(mode, 0))
    }
}
