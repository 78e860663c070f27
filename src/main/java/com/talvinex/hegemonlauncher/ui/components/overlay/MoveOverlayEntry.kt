/*
 * Starts an overlay entry's move toward target pixels: x and y first snap to the element's tracked
 * window position when one is known, then the x, y and alpha animation is launched in scope
 * without waiting for it.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.talvinex.hegemonlauncher.ui.components.position.ElementPositionTracker

internal suspend fun moveOverlayEntry(
    entry: OverlayEntry,
    animX: Animatable<Float, AnimationVector1D>,
    animY: Animatable<Float, AnimationVector1D>,
    scope: CoroutineScope,
    targetXpx: Float,
    targetYpx: Float,
    animAlpha: Animatable<Float, AnimationVector1D>,
) {
    val ep = ElementPositionTracker.getPosition(entry.elementId)
    // With no tracked position, the animation starts from the animatables' current values.
    if (ep != null) {
        // x is packed in the high 32 bits, y in the low 32 bits
        val packedPos = ep.positionInWindow
        animX.snapTo(packedPos.x.toFloat())
        animY.snapTo(packedPos.y.toFloat())
    }
    scope.launch { runOverlayAnimation(this, animX, targetXpx, animY, targetYpx, animAlpha) }
}
