/*
 * Unregisters a card's overlay metadata when its Compose DisposableEffect is disposed, ignoring
 * any error the registry throws.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import androidx.compose.runtime.DisposableEffectResult
import com.talvinex.hegemonlauncher.ui.components.overlay.OverlayMetadataRegistry

class OverlayMetadataDisposer(private val focusId: String) : DisposableEffectResult {
    override fun dispose() {
        try { OverlayMetadataRegistry.unregister(focusId) } catch (_: Throwable) {}
    }
}
