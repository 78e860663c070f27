package com.talvinex.hegemonlauncher.ui.components.movierow

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.components.overlay.OverlayMetadataRegistry
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Registers this card's metadata with [OverlayMetadataRegistry] while the card
 * is composed and unregisters it on disposal.
 *
 * The info-card variant ([infoCard]) skips registration when there is no
 * [overlayKey]; the normal card always registers.
 */
internal class OverlayRegistrationEffect(
    private val overlayKey: String?,
    private val viewKey: String,
    private val infoCard: Boolean,
    private val movie: Movie,
    private val releaseYear: String,
    private val roomIdHex: String? = null,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // The dispose block below captures this same value.
        val overlayKey = overlayKey
        // Normal cards register even when the key is null. Info cards register only with a key.
        if (!infoCard || overlayKey != null) {
            try {
                OverlayMetadataRegistry.register(
                    elementId = overlayKey ?: viewKey,
                    posterUrl = movie.posterUrl,
                    title = movie.title,
                    movieId = movie.id,
                    isMovie = movie.isMovie,
                    roomIdHex = roomIdHex,
                )
            } catch (e: Throwable) {
                // Never let a registry call crash composition.
                AppLogger.w("Overlay metadata registration failed: ${e.message}")
            }
        }
        // Unregister runs on every disposal, including when registration was skipped or threw.
        return object : DisposableEffectResult {
            override fun dispose() {
                OverlayMetadataRegistry.unregister(overlayKey ?: viewKey)
            }
        }
    }
}
