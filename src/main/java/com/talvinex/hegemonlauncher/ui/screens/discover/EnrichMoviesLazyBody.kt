/*
 * Selects the movies in an index range that lack a description or tagline. For each one it
 * launches a coroutine in the view model's scope that waits a staggered delay, runs
 * enrichMovieWithTMDB on the IO dispatcher and, on a non-null result, searches the Trakt watched
 * movies for a match. The function returns as soon as the coroutines are launched and does not
 * wait for them.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.lifecycle.viewModelScope
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal fun enrichMoviesLazyBody(
    model: DiscoverViewModel,
    startIndex: Int,
    endIndex: Int,
    moviesList: List<Movie>,
    traktViewModel: TraktViewModel
) {
    // The try catches failures while selecting and launching, such as subList throwing when
    // endIndex is below startIndex. Exceptions thrown inside the launched coroutines are not
    // caught here.
    try {
        AppLogger.log(model.logTag(), "Enriching movies from index $startIndex to $endIndex (total: ${moviesList.size})")

        // An empty list or a start past the end returns here. An endIndex past the list size is
        // clamped to it.
        if (startIndex >= moviesList.size) {
            AppLogger.log(model.logTag(), "  - Invalid range: startIndex=$startIndex, endIndex=$endIndex, listSize=${moviesList.size}")
            return
        }

        val batch = moviesList.subList(startIndex, minOf(endIndex, moviesList.size))
        // A movie qualifies if either text is null or empty, so a movie with a description but an
        // empty tagline is still enriched.
        val needsEnrichment = batch.filter { movie ->
            movie.description.isNullOrEmpty() || movie.tagline.isNullOrEmpty()
        }

        if (needsEnrichment.isEmpty()) {
            AppLogger.log(model.logTag(), "  - No enrichment needed for this batch")
            return
        }

        AppLogger.log(model.logTag(), "  - Starting background enrichment for ${needsEnrichment.size} movies")

        needsEnrichment.forEachIndexed { index, movie ->
            model.viewModelScope.launch {
                // All coroutines start at once, so each wait grows with position: index 0 waits
                // 200 ms and index 2 waits 600 ms, which spaces the requests about 200 ms apart.
                delay(200L * (index + 1)) // 200ms delay between each movie
                val enrichedMovie = withContext(AppDispatchers.io) {
                    enrichMovieWithTMDB(movie, model)
                }
                if (enrichedMovie != null) {
                    val watchedMovies = traktViewModel.aggregationManager.watchedMovies.value
                    // A match needs a non-null id on this movie that equals the watched entry's
                    // TMDB or Trakt id. The result only decides which message is logged.
                    val existingMovie = watchedMovies.find { apiMovie ->
                        (movie.externalIds?.tmdbId != null && 
                         apiMovie.externalIds?.tmdbId == movie.externalIds?.tmdbId) ||
                        (movie.externalIds?.traktId != null && 
                         apiMovie.externalIds?.traktId == movie.externalIds?.traktId)
                    }
                    
                    if (existingMovie != null) {
                        AppLogger.log(model.logTag(), "    - Stored enriched data (in watched manager)")
                    } else {
                        AppLogger.log(model.logTag(), "    - Stored enriched data for: ${movie.title} (not in watched manager)")
                    }
                }
            }
        }
    } catch (e: Exception) {
        AppLogger.log(model.logTag(), "Error enriching movies: ${e.message}")
    }
}
