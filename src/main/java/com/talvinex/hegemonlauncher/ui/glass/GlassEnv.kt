/*
 * Carries the blurred backdrop state and root size for glass consumers, plus optional
 * previous-image and fade states; the secondary constructor builds one without a crossfade.
 */
package com.talvinex.hegemonlauncher.ui.glass

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.unit.IntSize

class GlassEnv(
    val blurredState: State<ImageBitmap?>,
    val rootSize: IntSize,
    val previousState: State<ImageBitmap?>?,
    val fadeState: State<Float>?,
) {
    constructor(rootSize: IntSize, blurredState: MutableState<ImageBitmap?>) :
        this(blurredState, rootSize, null, null)
}
