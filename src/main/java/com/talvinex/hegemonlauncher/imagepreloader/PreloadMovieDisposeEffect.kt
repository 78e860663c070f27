/*
 * Returns a Compose dispose result whose dispose() does nothing, for movie effects that hold no
 * resources.
 */
package com.talvinex.hegemonlauncher.imagepreloader

import androidx.compose.runtime.DisposableEffectResult

fun preloadMovieDisposeEffect(): DisposableEffectResult = object : DisposableEffectResult {
    override fun dispose() {
        // Nothing to release
    }
}
