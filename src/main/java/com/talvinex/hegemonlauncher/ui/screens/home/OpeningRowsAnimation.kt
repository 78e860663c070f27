/*
 * Tweens the shared rows exit value on HomeLayoutMode toward the target with fast-out-slow-in
 * easing and writes frames through the setter with index 1.
 */
package com.talvinex.hegemonlauncher.ui.screens.home

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animate
import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode

class OpeningRowsAnimation(private val `target`: Float, private val opening: Boolean) {
    suspend fun run() {
        // Opening runs 340 ms after 40 ms, ending at 380; closing runs 400 ms after 420 ms, ending
        // at 820.
        animate(HomeLayoutMode.rowsExitState, `target`, animationSpec = TweenSpec(durationMillis = if (opening) 340 else 400, delay = if (opening) 40 else 420, easing = FastOutSlowInEasing), block = HomeLayoutFloatSetter(1))
    }
}
