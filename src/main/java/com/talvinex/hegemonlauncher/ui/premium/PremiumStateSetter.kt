/*
 * A single function object whose behavior depends on caseIndex, which is fixed at construction.
 * Most cases cast the argument and write it, or a value derived from it, into the shared
 * MutableState, then return Unit. Some cases return a value instead: a backdrop reset effect
 * wrapping the state, a DisposableEffectResult that toggles WelcomeGuard, or a ContentTransform
 * built from the state's Boolean. Any index without its own case treats the state as a function
 * and applies it to a Float argument. Each case assumes the argument and state hold its expected
 * types, and a mismatch throws ClassCastException.
 */
package com.talvinex.hegemonlauncher.ui.premium

import androidx.compose.ui.layout.LayoutCoordinates

import com.talvinex.hegemonlauncher.database.DatabaseLambda
import com.talvinex.hegemonlauncher.ui.screens.simple.BackdropResetEffect
import com.talvinex.hegemonlauncher.ui.screens.simple.LiveBackdropResetEffect
import com.talvinex.hegemonlauncher.ui.welcome.WelcomeGuard
import androidx.compose.runtime.DisposableEffectResult
import com.talvinex.hegemonlauncher.viewmodel.SpotlightViewModel

import android.graphics.Bitmap

import androidx.compose.runtime.MutableState

import androidx.compose.ui.unit.IntSize

import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideInHorizontally

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.TweenSpec

import androidx.compose.ui.focus.FocusState
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntOffset

class PremiumStateSetter(
    @JvmField val caseIndex: Int,
    @JvmField val state: MutableState<Any?>,
) : (Any?) -> Any? {

    override operator fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                // Writes 2 only on true, and false leaves the state unchanged. Case 1 does the
                // same with 3.
                if ((p1 as Boolean)) state.value = 2
                return Unit
            }

            1 -> {
                if ((p1 as Boolean)) state.value = 3
                return Unit
            }

            2 -> {
                val v = p1 as Boolean
                state.value = v
                return Unit
            }

            3 -> {
                // Only reads the current settings
                p1 as Boolean
                // Each cast throws if the state holds something other than SpotlightSettings. The
                // value itself is never changed.
                state.value as SpotlightViewModel.SpotlightSettings
                state.value as SpotlightViewModel.SpotlightSettings
                state.value as SpotlightViewModel.SpotlightSettings
                return Unit
            }

            4 -> {
                // Width is stored in the high 32 bits of the packed size
                state.value = (p1 as LayoutCoordinates).size
                    .width
                return Unit
            }

            5 -> {
                val v = p1 as Int
                state.value = v
                return Unit
            }

            6 -> {
                val v = p1 as Boolean
                state.value = v
                return Unit
            }

            // p1 is not read here. The returned effect receives the same Bitmap state, and case 8
            // does the same with the live variant.
            7 -> return BackdropResetEffect(state as MutableState<Bitmap?>)
            8 -> return LiveBackdropResetEffect(state as MutableState<Bitmap?>)
            9 -> {
                val v = p1 as IntSize
                state.value = v
                return Unit
            }

            10 -> {
                val v = p1 as Boolean
                state.value = v
                return Unit
            }

            11 -> {
                val v = p1 as Boolean
                state.value = v
                return Unit
            }

            12 -> {
                state.value = (p1 as String)
                return Unit
            }

            13 -> {
                // Stores the node's local origin converted to root coordinates, which is its
                // top-left corner within the root layout.
                state.value = (p1 as LayoutCoordinates).localToRoot(Offset.Zero)
                return Unit
            }

            // Cases 14 to 16 behave alike, each storing whether the observed element currently has
            // focus.
            14 -> {
                state.value = (p1 as FocusState).isFocused
                return Unit
            }

            15 -> {
                state.value = (p1 as FocusState).isFocused
                return Unit
            }

            16 -> {
                state.value = (p1 as FocusState).isFocused
                return Unit
            }

            17 -> {
                val v = p1 as Boolean
                state.value = v
                return Unit
            }

            18 -> {
                // The guard becomes active as soon as this case runs. Disposing the returned
                // result clears it, so it stays active only until that dispose call.
                WelcomeGuard.setActive(true)
                return object : DisposableEffectResult { override fun dispose() = WelcomeGuard.setActive(false) }
            }

            19 -> {
                // Slide forward when the state is true, backward otherwise
                val direction = if ((state.value as Boolean)) 1 else -1
                val easing = FastOutSlowInEasing
                // Enter fades in over 320 ms after a 60 ms delay while sliding for 360 ms. Exit
                // fades for 200 ms and slides for 300 ms, so the outgoing content finishes before
                // the incoming one.
                val fadeIn: EnterTransition = androidx.compose.animation.fadeIn(TweenSpec(320, 60, easing))
                val slideInSpec = tween<IntOffset>(360, 0, easing)
                // The initial slide offset is computed from the full width by DatabaseLambda,
                // given the direction and 16. The exit slide passes 17 instead.
                val enter: EnterTransition = fadeIn + slideInHorizontally(slideInSpec) { DatabaseLambda(direction, 16).invoke(it) as Int }
                val fadeOut: ExitTransition = androidx.compose.animation.fadeOut(tween(200, 0, easing))
                val slideOutSpec = tween<IntOffset>(300, 0, easing)
                val exit: ExitTransition = fadeOut + slideOutHorizontally(slideOutSpec) { DatabaseLambda(direction, 17).invoke(it) as Int }
                return ContentTransform(enter, exit)
            }

            20 -> {
                // Unlike the other Boolean cases, a null argument is accepted and stored as it is.
                val v = p1 as Boolean?
                state.value = v
                return Unit
            }

            21 -> {
                val v = p1 as Boolean
                state.value = v
                return Unit
            }

            22 -> {
                // Height is stored in the low 32 bits of the packed size
                state.value = (p1 as IntSize).height
                    .toInt()
                return Unit
            }
        }
        // Fallback for any other caseIndex. The state must hold a one-argument function, which is
        // called with the Float, and its numeric result is converted; for example, a returned
        // Double 0.5 becomes 0.5f.
        val fraction = p1 as Float
        @Suppress("UNCHECKED_CAST")
        val transform = state.value as (Any?) -> Any?
        return (transform.invoke(fraction) as Number).toFloat()
    }
}
