package com.talvinex.hegemonlauncher.viewmodel

import android.graphics.Bitmap
import com.talvinex.hegemonlauncher.imagepreloader.ImagePreloader

/**
 * Salvează un [Bitmap] deja decodat în cache-ul de imagini.
 */
fun ContentRowViewModel.saveBitmapToCache(
    url: String,
    bitmap: android.graphics.Bitmap
) {
    // Every Throwable is swallowed, so a failed cache write never reaches the caller.
    try {
        // Bitmap-ul este salvat ca atare, fără copiere sau conversie de format.
        ImagePreloader.requireInstance().cacheBitmap(url, bitmap)

        // Actualizează explicit StateFlow-ul pentru UI
        val flow = rowImageCache.peekImageStateFlow(url)
        // A null flow for this url leaves only the preloader cache updated.
        if (flow != null) {
            flow.value = bitmap
        }
    } catch (_: Throwable) {
        // Bulletproof: nu propaga excepția
    }
}
