package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.components.position.ElementPositionTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.animation.core.FastOutSlowInEasing

/** Suspends briefly to let layout settle, then reads the source element's actual screen position. */
private suspend fun trackSourcePosition(
    centerInScreen: Boolean,
    sourceButtonFocusId: String,
    updatedSourcePosition: MutableState<IntOffset?>,
    updatedSourceSize: MutableState<IntSize?>,
) {
    // Centred overlays never use the source position, so they skip the wait and keep whatever
    // values are already held.
    if (centerInScreen) return
    // Waits 300 ms so layout can settle before the position is read.
    kotlinx.coroutines.delay(300)
    val coords = ElementPositionTracker.getPosition(sourceButtonFocusId)
    // If no position is tracked, the previous position and size are kept.
    if (coords != null) {
        updatedSourcePosition.value = coords.positionInWindow
        updatedSourceSize.value = coords.size
    }
}

/** Computes the side-panel position for a list-selection dropdown, then slide it into place. */
private fun CoroutineScope.positionPanelBesideSource(
    density: Density,
    sourceSize: IntSize,
    screenWidthPx: Float,
    panelWidthPx: Float,
    updatedSourcePosition: MutableState<IntOffset?>,
    animX: Animatable<Float, AnimationVector1D>,
    animY: Animatable<Float, AnimationVector1D>,
) {
    // Without a known source position, the panel is not moved.
    val pos = updatedSourcePosition.value ?: return
    val overlayMarginPx = with(density) { 20.dp.toPx() }
    // Requires the panel to fit within screenWidthPx minus 40 px, or coerceIn throws because its
    // range is empty. Example: x=100, width=200, margin 40 px gives 340; with a 1080 px screen and
    // a 600 px panel, the upper bound is 460, so 340 stands.
    val calcX = (pos.x + sourceSize.width + overlayMarginPx)
        .coerceIn(20f, screenWidthPx - panelWidthPx - 20f)
    // Places the panel 50 px above the source's top edge, with no vertical clamp.
    val calcY = (pos.y - 50).toFloat()
    launch { animX.animateTo(calcX, tween(280, easing = FastOutSlowInEasing)) }
    launch { animY.animateTo(calcY, tween(280, easing = FastOutSlowInEasing)) }
}

/** Enters the panel (fade + scale + slide), adding the centred slide only for centred overlays. */
private fun CoroutineScope.animateIntoPlace(
    centerInScreen: Boolean,
    animAlpha: Animatable<Float, AnimationVector1D>,
    animScale: Animatable<Float, AnimationVector1D>,
    animX: Animatable<Float, AnimationVector1D>,
    centerTargetX: Float,
    animY: Animatable<Float, AnimationVector1D>,
    centerTargetY: Float,
) {
    // The fade ends at 180 ms, before the 280 ms scale and slide.
    launch { animAlpha.animateTo(1f, tween(180)) }
    launch { animScale.animateTo(1f, tween(280, easing = FastOutSlowInEasing)) }
    if (centerInScreen) {
        launch { animX.animateTo(centerTargetX, tween(280, easing = FastOutSlowInEasing)) }
        launch { animY.animateTo(centerTargetY, tween(280, easing = FastOutSlowInEasing)) }
    }
}
