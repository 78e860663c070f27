/*
 * Sets the backdrop from the current slide: clears it when unwanted or slide-less, keeps it while
 * the screen size is not positive, else blurs on a background thread.
 */
package com.talvinex.hegemonlauncher.ui.screens.simple

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun applyBackdrop(
    backdrop: MutableState<ImageBitmap?>?,
    backdropWanted: Boolean,
    screenSize: Long,
    slide: MutableState<Slide?>,
    blurRadius: Int,
) {
    backdrop ?: return
    val sourceSlide = slide.value
    // Screen size is packed as width in the high and height in the low 32 bits.
    val width = (screenSize shr 32).toInt()
    val height = (screenSize and 0xffff_ffffL).toInt()
    if (!backdropWanted || sourceSlide == null || width <= 0 || height <= 0) {
        // A non-positive size alone keeps the previous backdrop; a packed size of 0 gives width
        // and height 0.
        if (!backdropWanted || sourceSlide == null) backdrop.value = null
        return
    }
    backdrop.value = withContext(Dispatchers.Default) {
        computeBackdrop(sourceSlide, screenSize, blurRadius)
    }
}
