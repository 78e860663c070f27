package com.talvinex.hegemonlauncher.ui.screens.simple

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap

/**
 * Compute the blurred backdrop for this already-published slide — see
 * [prepareBackdrop].
 */
internal fun computeBackdrop(
    slide: com.talvinex.hegemonlauncher.ui.screens.simple.Slide,
    screenSize: Long,
    blurRadius: Int,
): ImageBitmap? = prepareBackdrop(slide.bitmap.asAndroidBitmap(), screenSize, blurRadius)
