package com.talvinex.hegemonlauncher.ui.skin.effects

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalView

/** Full-size overlay that draws the effects of the current focus target. */
@Composable
fun FocusEffectsOverlay() {
    val view = LocalView.current
    DisposableEffect(view) {
        // windowToken is null while the view is unattached, and a null token matches nothing.
        FocusFxHost.setOverlayWindow(view.windowToken)
        onDispose { FocusFxHost.setOverlayWindow(null) }
    }
    val target = FocusFxHost.target
    val reduced = EffectsPolicy.isReduced()
    val pointerHit = remember { androidx.compose.runtime.mutableStateOf(Offset.Zero) }
    val level by androidx.compose.animation.core.animateFloatAsState(
        targetValue = if (target != null) 1f else 0f,
        animationSpec = androidx.compose.animation.core.tween(160),
        label = "focusFxLevel",
    )
    // One grow timeline for the whole overlay, reset to 0 and grown to 1 whenever the focused element changes.
    val grow = remember { androidx.compose.animation.core.Animatable(0f) }
    // Keyed on focusId rather than target, so the new Target built on every layout pass does not
    // restart the grow.
    LaunchedEffect(target?.focusId) {
        grow.snapTo(0f)
        if (target != null) grow.animateTo(1f)
    }
    // Global animation clock for animated effects such as Glow.
    val fxTime = remember { androidx.compose.runtime.mutableFloatStateOf(0f) }
    // When this turns false the frame loop leaves composition and is cancelled, and fxTime keeps
    // its last value.
    val wantsAnimation = !reduced && (target?.effects?.any { it is SkinEffect.GlowOuter && it.isAnimated } == true)
    if (wantsAnimation) {
        LaunchedEffect(Unit) {
            // Time counts in seconds from the first frame: a frame 1.5e9 ns later gives 1.5.
            val start = androidx.compose.runtime.withFrameNanos { it }
            while (true) {
                androidx.compose.runtime.withFrameNanos { frame ->
                    fxTime.floatValue = (frame - start) / 1_000_000_000f
                }
            }
        }
    }
    androidx.compose.foundation.layout.Box(
        Modifier.fillMaxSize()
            .onGloballyPositioned { pointerHit.value = it.positionInRoot() }
            .drawBehind {
                drawFocusEffects(target, grow.value, level, pointerHit.value, reduced, fxTime.floatValue)
            },
    )
}

/**
 * While [focused], reports this element's root bounds, shape, effects and scale as the focus target on
 * every layout pass. The target is cleared when the element leaves composition, if it is still this one.
 */
fun Modifier.reportFocusFx(
    focusId: String,
    focused: Boolean,
    shape: Shape,
    effects: List<SkinEffect>,
    scaleTo: Float,
): Modifier {
    // When focused turns false the composed block is dropped, and its dispose clears the target.
    if (!focused) return this
    return composed {
        // Clear the target on dispose if it still belongs to this element.
        DisposableEffect(focusId) {
            onDispose {
                // Focus may already have moved to another element, so clear only a target this
                // element still owns.
                if (FocusFxHost.target?.focusId == focusId) FocusFxHost.target = null
            }
        }
        // Target is a plain class, so each pass stores an unequal instance and the overlay
        // recomposes.
        onGloballyPositioned { coords ->
            FocusFxHost.target = FocusFxHost.Target(focusId, coords.boundsInRoot(), shape, effects, scaleTo)
        }
    }
}
