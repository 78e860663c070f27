/*
 * Returns a Compose dispose result whose dispose() does nothing, for wrapper effects that hold no
 * resources.
 */
package com.talvinex.hegemonlauncher.imagepreloader

import androidx.compose.runtime.DisposableEffectResult

fun preloadWrapperDisposeEffect(): DisposableEffectResult = object : DisposableEffectResult {
    override fun dispose() {
        // Nothing to release
    }
}
