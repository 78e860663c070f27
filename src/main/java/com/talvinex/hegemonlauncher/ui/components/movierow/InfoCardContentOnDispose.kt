/*
 * Compose disposal hook that, once its effect leaves composition, removes this card's focus id
 * from OverlayMetadataRegistry.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import androidx.compose.runtime.DisposableEffectResult

import com.talvinex.hegemonlauncher.ui.components.overlay.OverlayMetadataRegistry

class InfoCardContentOnDispose(
    private val focusId: String?,
) : DisposableEffectResult {
    override fun dispose() {
        // A null focusId does nothing, and unregister failures are swallowed so that disposal
        // never throws.
        focusId?.let { id ->
            try {
                OverlayMetadataRegistry.unregister(id)
            } catch (_: Throwable) {
            }
        }
    }
}
