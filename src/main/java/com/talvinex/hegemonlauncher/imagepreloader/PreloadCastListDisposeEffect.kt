/*
 * Returns a Compose dispose result whose dispose() does nothing, so an effect with no resources
 * can still return one.
 */
package com.talvinex.hegemonlauncher.imagepreloader

import androidx.compose.runtime.DisposableEffectResult

fun preloadCastListDisposeEffect(): DisposableEffectResult = object : DisposableEffectResult {
    override fun dispose() {
        // Nothing to release
    }
}
