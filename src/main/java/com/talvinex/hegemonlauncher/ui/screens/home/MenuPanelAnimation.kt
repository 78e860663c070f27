/*
 * Tweens this layout mode's menu exit value toward the target and writes each frame through the
 * setter with index 2.
 */
package com.talvinex.hegemonlauncher.ui.screens.home

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animate
import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode

class MenuPanelAnimation(
    private val mode: HomeLayoutMode,
    private val `target`: Float,
    private val opening: Boolean,
    private val back: Int,
    private val ease: Easing,
) {
    suspend fun run() {
        // Opening runs 300 ms with no delay; closing runs 340 ms after back + 100, e.g. back = 380
        // starts at 480 ms, 100 ms after InfoPanelAnimation with the same back.
        animate(mode.menuExitState, `target`, animationSpec = TweenSpec(durationMillis = if (opening) 300 else 340, delay = if (opening) 0 else back + 100, easing = ease), block = HomeLayoutModeFloatSetter(mode, 2))
    }
}
