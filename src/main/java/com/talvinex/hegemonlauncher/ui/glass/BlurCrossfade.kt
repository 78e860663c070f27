/*
 * Exposes the current and previous blurred bitmaps and a float fade animation as read-only State,
 * so readers observe the crossfade without being able to change it.
 */
package com.talvinex.hegemonlauncher.ui.glass

import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.ImageBitmap

class BlurCrossfade(
    current: MutableState<ImageBitmap?>,
    previous: MutableState<ImageBitmap?>,
    fade: AnimationState<Float, AnimationVector1D>,
) {
    val current: State<ImageBitmap?> = current
    val previous: State<ImageBitmap?> = previous
    val fade: State<Float> = fade
}
