/*
 * Loads full details for a movie or TV show. It prefers a complete cached copy and otherwise
 * fetches basic details from the service and caches them. TV ids are keyed with a tv_ prefix for
 * the cache but are sent to the service without it.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun MovieRepository.loadHydrationData(isMovie: Boolean, movieId: String): MovieDetail? {
        // Any exception other than cancellation, from the cache or from the service, yields null instead of propagating.
        return try {
            // TV entries are cached under a "tv_" prefixed key
            val cacheKey = if (!isMovie && !movieId.startsWith("tv_")) "tv_" + movieId else movieId
            val localFull = cacheManager.getMovieDetailFull(cacheKey)
            // A cached copy counts as complete only if both imdbId and overview are non-blank;
            // otherwise it is fetched again.
            if (localFull != null) {
                val imdbId = localFull.movie?.imdbId
                if (imdbId != null && !imdbId.isBlank()) {
                    val overview = localFull.movie?.overview
                    if (overview != null && !overview.isBlank()) {
                        return localFull
                    }
                }
            }

            // For example, "tv_123" and "123" both request id 123.
            val details = if (isMovie) {
                movieService.getMovieBasicDetails(movieId.removePrefix("tv_"))
            } else {
                movieService.getTvBasicDetails(movieId.removePrefix("tv_"))
            }

            if (details == null) {
                return null
            }

            // A failing cache save is swallowed, so the fetched details are still returned.
            try {
                details.movie?.let { cacheManager.saveMovieDetails(it) }
            } catch (e: Exception) {
                AppLogger.javaClass
            }

            details
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.e("MovieRepository", "Failed to load details for $movieId", e)
            null
        }
    }
