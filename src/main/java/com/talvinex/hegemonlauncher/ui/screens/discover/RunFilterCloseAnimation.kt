/*
 * Animates the filter panel back to offset 0 and full opacity in two parallel child coroutines.
 * After 100 ms, before either animation ends, it asks the focus manager to focus the filter close
 * button.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.runFilterCloseAnimation(
    offsetX: Animatable<Float, AnimationVector1D>,
    alphaAnim: Animatable<Float, AnimationVector1D>
) {
    launch { offsetX.animateTo(0f, tween(250)) }
    launch { alphaAnim.animateTo(1f, tween(200)) }
    delay(100)
    TVFocusManager.getInstance().requestFocus(0L, "filter_close_button")
}
