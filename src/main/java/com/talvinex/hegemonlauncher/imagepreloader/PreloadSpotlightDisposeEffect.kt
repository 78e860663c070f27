/*
 * Returns a Compose dispose result whose dispose() does nothing, for spotlight effects that hold
 * no resources.
 */
package com.talvinex.hegemonlauncher.imagepreloader

import androidx.compose.runtime.DisposableEffectResult

fun preloadSpotlightDisposeEffect(): DisposableEffectResult = object : DisposableEffectResult {
    override fun dispose() {
        // Nothing to release
    }
}
