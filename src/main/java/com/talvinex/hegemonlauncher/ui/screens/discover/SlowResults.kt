/*
 * Keeps the movies, from a list lacking genre ids, whose cached full details include a genre with
 * id targetGenreId. Cache misses and exceptions drop the movie, so the result holds only confirmed
 * matches in input order. Three counters track movies processed, cache misses and matches. Each
 * counter limits its own log lines to the first five occurrences, and all three are reported in
 * the closing summary.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppLogger

// Keeps the movies whose cached details list the target genre; only the first few of each case are logged.
internal suspend fun DiscoverViewModel.slowResults(
    moviesWithoutGenreIds: List<Movie>,
    genreName: String,
    targetGenreId: Int?
): List<Movie> {
    var loggedSamples = 0
    var missingSamples = 0
    var matchSamples = 0
    
    val slowFiltered = moviesWithoutGenreIds.mapNotNull { movie ->
        try {
            // Incremented first for every movie, even ones that later miss or throw. The genre
            // comparison logs below check this counter too, so they appear only for the first five
            // movies.
            loggedSamples++
            if (loggedSamples <= 5) {
                AppLogger.d(
                    logTag,
                    "No genre_ids for movie '${movie.title}' (key=${movie.id}). Checking cache."
                )
            }
            val cached = movieRepository.getMovieCacheManager().getMovieDetailFull(movie.id)
            if (cached == null) {
                missingSamples++
                if (missingSamples <= 5) {
                    AppLogger.w(
                        logTag,
                        "Cache miss for movie '${movie.title}' (key=${movie.id})"
                    )
                }
                // A cache miss drops the movie rather than keeping it unverified.
                return@mapNotNull null
            }
            
            val genreList = cached.genres
            if (genreList.isEmpty() && loggedSamples <= 5) {
                AppLogger.w(
                    logTag,
                    "Cached detail for '${movie.title}' has no genres stored"
                )
            }
            
            // any stops at the first matching genre, so later genres are neither compared nor
            // logged.
            val matches = genreList.any { genre ->
                val isTarget = genre.id == targetGenreId
                if (loggedSamples <= 5) {
                    AppLogger.d(
                        logTag,
                        "Cached genre ${genre.id} vs target $targetGenreId: $isTarget"
                    )
                }
                isTarget
            }
            if (matches) {
                matchSamples++
                if (matchSamples <= 5) {
                    val genreNames = genreList.joinToString { it.name }
                    AppLogger.d(
                        logTag,
                        "Slow-path match: '${movie.title}' contains target '$genreName'. Genres: [$genreNames]"
                    )
                }
            }
            
            if (matches) movie else null
        } catch (e: Exception) {
            AppLogger.e(logTag, "Error checking genre from cache for ${movie.title}: ${e.message}")
            // Counters incremented before the exception stay counted, but the movie is excluded.
            null
        }
    }
    
    // processed always equals the input size, because every movie increments loggedSamples before
    // anything can fail.
    AppLogger.d(
        logTag,
        "Slow-path summary for '$genreName': processed=${loggedSamples}, misses=${missingSamples}, matches=${matchSamples}"
    )
    return slowFiltered
}
