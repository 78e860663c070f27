/*
 * When a dismiss is requested, fades, moves and shrinks the overlay in parallel child coroutines,
 * then clears the secondary overlay and returns focus to the source button.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.dismissOverlayEffect(
    sourceButtonFocusId: String,
    dismissRequest: State<Boolean>,
    alpha: Animatable<Float, *>,
    animX: Animatable<Float, *>,
    sourceOffsetPx: Long,
    animY: Animatable<Float, *>,
    animScale: Animatable<Float, *>,
) {
    if (!dismissRequest.value) return
    launch { alpha.animateTo(0f, tween(200)) }
    // The packed offset keeps x in the high 32 bits and y in the low 32, so x=100, y=50 animates
    // toward (100, 50).
    launch { animX.animateTo((sourceOffsetPx shr 32).toInt().toFloat(), tween(240, easing = FastOutSlowInEasing)) }
    launch { animY.animateTo((sourceOffsetPx and 0xFFFFFFFFL).toInt().toFloat(), tween(240, easing = FastOutSlowInEasing)) }
    launch { animScale.animateTo(0.1f, tween(240, easing = FastOutSlowInEasing)) }
    // 250 ms outlasts the longest 240 ms tween, so teardown follows the finished animation.
    delay(250)
    OverlayController.clearSecondaryOverlay()
    TVFocusManager.getInstance().requestFocusNow(sourceButtonFocusId)
}
