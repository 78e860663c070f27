/*
 * Flies a list selection overlay back to its source button and then removes it, but only while
 * isDismissing is true. Alpha, x, y and scale animate in four coroutines launched together. After
 * a 250 ms wait, just past the 240 ms tweens, the secondary overlay is cleared and focus returns
 * to the source button.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.ListSelectionOverlayDismissAnimation(sourceButtonFocusId: String, isDismissing: MutableState<Boolean>, animAlpha: Animatable<Float, AnimationVector1D>, animX: Animatable<Float, AnimationVector1D>, sourceOffsetPx: Long, animY: Animatable<Float, AnimationVector1D>, animScale: Animatable<Float, AnimationVector1D>) {
    if (!(isDismissing).value) {
        return
    }
    val safeDismissingSourceFocusId = sourceButtonFocusId
    // The source offset is packed with x in the high 32 bits and y in the low 32 bits
    val targetX = (sourceOffsetPx shr 32).toInt().toFloat()
    // For example, x 100 and y 50 pack as (100 shl 32) or 50; the shift yields 100 and the mask
    // yields 50.
    val targetY = (sourceOffsetPx and 0xffffffffL).toInt().toFloat()
    (launch(block = {
        animAlpha.animateTo(targetValue = 0f, animationSpec = tween(200))
    }))
    (launch(block = {
        animX.animateTo(targetValue = targetX, animationSpec = tween(240, 0, FastOutSlowInEasing))
    }))
    (launch(block = {
        animY.animateTo(targetValue = targetY, animationSpec = tween(240, 0, FastOutSlowInEasing))
    }))
    (launch(block = {
        animScale.animateTo(targetValue = 0.1f, animationSpec = tween(240, 0, FastOutSlowInEasing))
    }))
    (delay(250L))
    OverlayController.clearSecondaryOverlay()
    // Runs after the clear, using the id captured on entry.
    TVFocusManager.getInstance().requestFocusNow(safeDismissingSourceFocusId)
}
