/*
 * Preloads the poster and backdrop of one movie, or does nothing if the movie is a placeholder.
 * With a view model, it sends both URLs to the view model. Otherwise, if ImagePreloader is
 * initialized, it calls preloadMovieImages. With preloadDetails set, either path also logs the
 * movie id. Exceptions are swallowed.
 */
package com.talvinex.hegemonlauncher.imagepreloader

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel

suspend fun preloadMovieWindow(
    movie: Movie,
    viewModel: ContentRowViewModel?,
    preloadDetails: Boolean
) {
    try {
        // apply makes the two-URL list the receiver, so this inside the block refers to the list,
        // not the movie.
        listOf(movie.posterUrl, movie.backdropUrl).apply {
            if (viewModel != null) {
                if (!movie.isPlaceholder) {
                    viewModel.preloadImageUrls(this)

                }
                if (!movie.isPlaceholder) {
                    if (preloadDetails && ImagePreloader.isInitialized()) {
                        ImagePreloader.requireInstance().logPlaceholderMovieId(movie.id)
                    }
                }
            } else if (ImagePreloader.isInitialized()) {
                if (!movie.isPlaceholder) {
                    ImagePreloader.requireInstance().preloadMovieImages(movie)
                    if (preloadDetails) {
                        ImagePreloader.requireInstance().logPlaceholderMovieId(movie.id)
                    }
                }
            }
        }

    } catch (e: Exception) {
        // Preloading is best-effort; failures are ignored
    }
}
