/*
 * Sends high-priority requests to the shared ImagePreloader for the cards around the viewport
 * card, sized to that card's pixels. It fetches the singleton once, walks a clamped index window,
 * picks each movie's image URL and ignores any preload failure.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.imagepreloader.ImagePreloader
import com.talvinex.hegemonlauncher.imagepreloader.PreloadPriority
import com.talvinex.hegemonlauncher.model.Movie

/**
 * Precarrega les imatges de les cards properes a la card del viewport.
 */
private suspend fun preloadCardsAroundViewport(
    viewportCardIndexRaw: Int,
    movies: List<Movie>,
    viewportCardWidthPx: Int,
    density: Density,
    viewportCardHeightDp: Float
) {
    if (viewportCardIndexRaw < 0 || movies.isEmpty()) return

    val preloader = try {
        ImagePreloader.requireInstance()
    } catch (_: Throwable) {
        null
    } ?: return

    // Preload d'1 card abans i 8 després
    val startIndex = maxOf(0, viewportCardIndexRaw - 1)
    // The window is clamped to the list: index 0 in 5 movies gives 0..4, and index 10 in 30 movies
    // gives 9..18.
    val endIndex = minOf(movies.size - 1, viewportCardIndexRaw + 8)

    for (idx in startIndex..endIndex) {
        val movie = movies.getOrNull(idx) ?: continue
        // Prefers the backdrop, falls back to the poster, and skips movies where both are blank.
        val imageUrl = movie.backdropUrl.takeIf { it.isNotBlank() }
            ?: movie.posterUrl.takeIf { it.isNotBlank() }
            ?: continue

        try {
            preloader.preloadImage(
                url = imageUrl,
                priority = PreloadPriority.HIGH,
                targetWidthPx = viewportCardWidthPx,
                targetHeightPx = with(density) { viewportCardHeightDp.dp.toPx().toInt() }
            )
        } catch (_: Throwable) {
            // Preload error - silent fail
        }
    }
}
