/*
 * Holds small UI callbacks behind one function type, with an integer kind choosing which one runs.
 * Most branches write graphics-layer properties from the shared HomeLayoutMode transition state.
 * The rest only cast their argument or return fixed or copied FocusAnimationStates values. The
 * caller must pass an argument of the type its kind expects.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.components.focusoverlay.FocusAnimationStates
import com.talvinex.hegemonlauncher.ui.homelayout.EdgeVector
import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode

/**
 * Returns minus half the width. Integer division truncates toward zero, so 1080 gives -540 and
 * 1081 also gives -540.
 */
internal fun calculateHorizontalPadding(viewportWidth: Int): Int =
    -viewportWidth / 2

/**
 * Every branch casts arg first, so a wrong argument type for the chosen kind throws
 * ClassCastException.
 */
internal class ComponentCallbacks(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> calculateHorizontalPadding(arg as Int)
        1 -> {
            (arg as GraphicsLayerScope).shadowElevation = 8f
            Unit
        }
        // Returns the Int unchanged.
        2 -> arg as Int
        3 -> {
            arg as Boolean
            Unit
        }
        4 -> {
            arg as String
            Unit
        }
        5 -> {
            (arg as GraphicsLayerScope).scaleX = 1f
            Unit
        }
        6 -> {
            (arg as GraphicsLayerScope).alpha = 1f
            Unit
        }
        // Registers a dispose callback that does nothing.
        7 -> (arg as DisposableEffectScope).onDispose { }
        8 -> {
            // The same tween runs for the fade-in and the fade-out. SizeTransform(clip = false)
            // lets content draw outside the bounds while the size animates.
            with(arg as AnimatedContentTransitionScope<*>) {
                // Slower cross-fade while the expanded layout is active
                val duration = if (HomeLayoutMode.isExpanded) 800 else 600
                (fadeIn(tween(duration, easing = FastOutSlowInEasing)) togetherWith
                    fadeOut(tween(duration, easing = FastOutSlowInEasing))) using SizeTransform(clip = false)
            }
        }
        // Returns 50 whatever the input Int is.
        9 -> {
            arg as Int
            50
        }
        10 -> {
            arg as Int
            Unit
        }
        11 -> {
            arg as Movie
            Unit
        }
        12 -> {
            arg as Boolean
            Unit
        }
        13 -> {
            (arg as GraphicsLayerScope).compositingStrategy = CompositingStrategy.Offscreen
            Unit
        }
        14 -> {
            arg as SemanticsPropertyReceiver
            Unit
        }
        15 -> {
            arg as SemanticsPropertyReceiver
            Unit
        }
        16 -> {
            (arg as GraphicsLayerScope).alpha = 1f - HomeLayoutMode.transitionProgress
            Unit
        }
        17 -> {
            val scope = arg as GraphicsLayerScope
            val progress = HomeLayoutMode.transitionProgress
            scope.alpha = 1f - progress
            // Slides left by up to 72 dp. At density 2 and progress 0.5, translationX is 2 * 72 *
            // -0.5 = -72 px.
            scope.translationX = scope.density * 72 * -progress
            Unit
        }
        18 -> {
            val scope = arg as GraphicsLayerScope
            val progress = HomeLayoutMode.transitionProgress
            // At progress 0 the layer keeps whatever values it already had, so nothing is
            // overwritten before the transition starts.
            if (progress > 0f) {
                val vector: EdgeVector = HomeLayoutMode.exitVector
                // Scales the exit vector by progress, so the layer travels the full vector at
                // progress 1.
                scope.translationX = vector.x * progress
                scope.translationY = vector.y * progress
                scope.alpha = 1f - progress
            }
            Unit
        }
        19 -> {
            // Reports this element's window-space bounds to HomeLayoutMode each time the callback
            // runs.
            HomeLayoutMode.updateBounds((arg as LayoutCoordinates).boundsInWindow())
            Unit
        }
        20 -> {
            arg as Boolean
            Unit
        }
        21 -> {
            arg as Boolean
            Unit
        }
        22 -> {
            (arg as FocusState).isFocused
            Unit
        }
        23 -> {
            // Kinds 23 to 25 ignore the incoming state and return a fixed one.
            arg as FocusAnimationStates
            FocusAnimationStates(false, false, false)
        }
        24 -> {
            arg as FocusAnimationStates
            FocusAnimationStates(true, true, true)
        }
        25 -> {
            arg as FocusAnimationStates
            FocusAnimationStates(false, false, false)
        }
        // Kinds 26 to 28 copy the state and change only one flag.
        26 -> (arg as FocusAnimationStates).copy(isFlyAnimationActive = false)
        27 -> (arg as FocusAnimationStates).copy(isFlyAnimationActive = false)
        28 -> (arg as FocusAnimationStates).copy(isFlyAnimationActive = true)
        else -> (arg as FocusAnimationStates).copy(isResizeAnimationActive = true)
    }
}
