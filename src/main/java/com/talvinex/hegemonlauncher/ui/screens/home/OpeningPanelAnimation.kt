/*
 * Tweens the shared info exit value on HomeLayoutMode toward the target with fast-out-slow-in
 * easing and writes frames through the setter with index 0.
 */
package com.talvinex.hegemonlauncher.ui.screens.home

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animate
import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode

class OpeningPanelAnimation(private val `target`: Float, private val opening: Boolean) {
    suspend fun run() {
        // Opening runs 300 ms with no delay; closing runs 340 ms after 380 ms, ending at 720 ms.
        animate(HomeLayoutMode.infoExitState, `target`, animationSpec = TweenSpec(durationMillis = if (opening) 300 else 340, delay = if (opening) 0 else 380, easing = FastOutSlowInEasing), block = HomeLayoutFloatSetter(0))
    }
}
