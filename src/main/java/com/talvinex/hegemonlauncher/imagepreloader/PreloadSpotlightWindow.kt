/*
 * On the IO dispatcher, preloads at HIGH priority the backdrops of the current spotlight movie and
 * the movie after it, then logs the current movie's id. Placeholders and blank backdrops are
 * skipped. It takes the ImagePreloader directly and catches no exceptions.
 */
package com.talvinex.hegemonlauncher.imagepreloader

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.withContext

/**
 * Preloads spotlight window
 */
suspend fun preloadSpotlightWindow(
    movies: List<Movie>,
    currentIndex: Int,
    imagePreloader: ImagePreloader
) {
    // Returning early on an empty list keeps the modulo below from dividing by zero.
    if (movies.isEmpty()) return

    withContext(AppDispatchers.IO) {
        val currentMovie = movies[currentIndex]
        if (!currentMovie.isPlaceholder) {
            currentMovie.backdropUrl?.takeIf { it.isNotBlank() }?.let { url ->
                imagePreloader.preloadImage(url, PreloadPriority.HIGH)
            }
        }

        // The modulo wraps from the last movie to the first, so index 4 of 5 gives 0.
        val nextMovie = movies[(currentIndex + 1) % movies.size]
        if (!nextMovie.isPlaceholder) {
            nextMovie.backdropUrl?.takeIf { it.isNotBlank() }?.let { url ->
                imagePreloader.preloadImage(url, PreloadPriority.HIGH)
            }
        }

        if (!currentMovie.isPlaceholder) imagePreloader.logPlaceholderMovieId(currentMovie.id)
    }
}
