/*
 * Warms the image cache with a movie's backdrop before its slide shows details. It looks up the
 * cached detail by movie id, and stops if there is no backdrop or the preloader is not
 * initialized. Otherwise it tries a blocking high-priority preload and queues an asynchronous one
 * if that throws; any other error ends the call quietly.
 */
package com.talvinex.hegemonlauncher.ui.components

import android.content.Context
import com.talvinex.hegemonlauncher.imagepreloader.ImagePreloader
import com.talvinex.hegemonlauncher.imagepreloader.PreloadPriority
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.repository.MovieRepository

private suspend fun preloadSpotlightImage(
    context: Context,
    movie: Movie,
) {
    try {
        // Each call builds a repository from the application context.
        val repository = MovieRepository(context.applicationContext)
        val movieDetail = repository.getCachedList(movie.id)
        val backdropUrl = movieDetail?.backdropPath
        // Null and blank paths both return, so "  " is never preloaded.
        if (backdropUrl == null || backdropUrl.isBlank() ) return

        // requireInstance is only reached after this check passes.
        if (!ImagePreloader.isInitialized()) {
            return
        }

        try {
            ImagePreloader.requireInstance().preloadImageBlocking(backdropUrl, PreloadPriority.HIGH)
        } catch (e: Throwable) {
            // Fall back to an asynchronous preload
            ImagePreloader.requireInstance().preloadImage(backdropUrl, PreloadPriority.HIGH)
        }
    } catch (e: Throwable) {
    }
}

/** The debounced slide preload: the slide's cached backdrop, ahead of showing its details. */
internal suspend fun preloadSlideDetails(context: Context, movie: Movie) = preloadSpotlightImage(context, movie)
