/*
 * Preloads poster and backdrop images for the first movies of a list, skipping placeholders. It
 * goes through the view model when one is given, and otherwise through the initialized
 * ImagePreloader's preloadMovieImages. With preloadDetails set, it also passes the first movie's
 * id to logPlaceholderMovieId. Any exception is ignored.
 */
package com.talvinex.hegemonlauncher.imagepreloader

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel

suspend fun preloadMovieListWindow(
    movies: List<Movie>,
    preloadCount: Int,
    viewModel: ContentRowViewModel?,
    preloadDetails: Boolean
) {
    // There is no scroll position here, so the window always starts at index 0: preloadCount 3
    // takes the first 7 movies.
    val visibleMovies = movies.take(preloadCount * 2 + 1)

    try {
        if (viewModel != null) {
            val urls = visibleMovies
                .filter { !it.isPlaceholder }
                .flatMap { movie ->
                    listOf(
                        movie.posterUrl,
                        movie.backdropUrl
                    )
                }
            if (urls.isNotEmpty()) {
                viewModel.preloadImageUrls(urls
                )
            }
            // Only the first movie's id is logged, and only when that movie is not a placeholder.
            if (preloadDetails && visibleMovies.isNotEmpty() && ImagePreloader.isInitialized() && !visibleMovies.first().isPlaceholder) {
                ImagePreloader.requireInstance().logPlaceholderMovieId(
                    visibleMovies.first().id
                )
            }
        } else if (ImagePreloader.isInitialized()) {
            visibleMovies.forEach { movie ->
                if (!movie.isPlaceholder) {
                    ImagePreloader.requireInstance().preloadMovieImages(movie)
                    if (preloadDetails && visibleMovies.indexOf(movie) == 0) {
                        ImagePreloader.requireInstance().logPlaceholderMovieId(movie.id)
                    }
                }
            }
        }
    } catch (e: Exception) {
        // Preloading is best-effort; failures are ignored
    }
}
