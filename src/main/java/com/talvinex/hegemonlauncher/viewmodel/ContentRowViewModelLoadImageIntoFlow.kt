/*
 * Pushes an already cached bitmap from the preloader into a state flow.
 */
package com.talvinex.hegemonlauncher.viewmodel

import android.graphics.Bitmap
import com.talvinex.hegemonlauncher.imagepreloader.ImagePreloader
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.flow.MutableStateFlow

private suspend fun ContentRowViewModel.loadImageIntoFlow(
    preloader: ImagePreloader,
    url: String,
    flow: MutableStateFlow<Bitmap?>
) {
    try {
        val bitmap = preloader.getCachedBitmap(url)
        // A cache miss leaves the flow's current value as it is, and errors are only logged.
        if (bitmap != null) {
            flow.value = bitmap
        }
    } catch (e: Exception) {
        AppLogger.e(TAG, e.message)
    }
}
