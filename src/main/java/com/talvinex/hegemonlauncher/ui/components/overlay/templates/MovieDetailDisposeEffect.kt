/*
 * Restores the DetailEntrance offsets when the effect leaves composition.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay.templates

import androidx.compose.runtime.DisposableEffectResult
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils.DetailEntrance

/** Resets both [DetailEntrance] offsets to 1 when disposed. */
class MovieDetailDisposeEffect : DisposableEffectResult {
    /**
     * Compose calls this when the owning DisposableEffect leaves composition or its keys change.
     */
    override fun dispose() {
        DetailEntrance.setTopOffset(1f)
        DetailEntrance.setBottomOffset(1f)
    }
}
