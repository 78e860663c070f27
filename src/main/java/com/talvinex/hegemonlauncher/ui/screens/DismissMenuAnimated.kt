/*
 * Launches the app menu dialog's dismiss animation without suspending the caller, narrowing each
 * Animatable's vector type to the one dismissAnimated takes.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Starts [dismissAnimated] in [scope] for the app menu dialog. */
@Suppress("UNCHECKED_CAST")
internal fun dismissMenuAnimated(
    scope: CoroutineScope,
    onDismiss: () -> Unit,
    hasAnimatedIn: MutableState<Boolean>,
    offsetX: Animatable<Float, *>,
    initialOffsetX: MutableState<Float>,
    offsetY: Animatable<Float, *>,
    initialOffsetY: MutableState<Float>,
    scale: Animatable<Float, *>,
    initialScale: MutableState<Float>,
    alphaAnim: Animatable<Float, *>
) {
    // The caller returns at once; dismissAnimated runs later inside this coroutine, and cancelling
    // scope stops it.
    scope.launch {
        // These casts check only the erased Animatable class; the AnimationVector1D type argument
        // is not verified at runtime.
        dismissAnimated(
            scope, onDismiss, hasAnimatedIn,
            offsetX as Animatable<Float, AnimationVector1D>, initialOffsetX,
            offsetY as Animatable<Float, AnimationVector1D>, initialOffsetY,
            scale as Animatable<Float, AnimationVector1D>, initialScale,
            alphaAnim as Animatable<Float, AnimationVector1D>
        )
    }
}
