package com.talvinex.hegemonlauncher.spotlight

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * A cached entry with a blank videoUrl counts as a miss and triggers the repository fetch.
 */
internal suspend fun SpotlightGenerator.enrichOneMovie(cachedMoviesMap: Map<String, Movie>, movie: Movie): Movie {
    val cached = cachedMoviesMap[movie.id]
    return when {
        // Case 1: Cache hit with valid video URL - use cached data, keeping the listing's own fields
        cached != null && cached.videoUrl.isNotBlank() -> {
            // The listing's source and sourceId always win; width, height, dar and subtitle fall
            // back to cached values only when the listing's are null.
            cached.copy(
                source = movie.source,
                sourceId = movie.sourceId,
                width = movie.width ?: cached.width,
                height = movie.height ?: cached.height,
                dar = movie.dar ?: cached.dar,
                subtitle = movie.subtitle ?: cached.subtitle
            )
        }
        // Case 2: No cache - fetch the movie detail from the repository as fallback
        else -> {
            try {
                val detail = movieRepository.fetchMovieDetail(movie.id, movie.nsfw)
                val rtdbMovie = detail?.movie

                if (rtdbMovie != null && detail != null) {
                    AppLogger.d(TAG, "✓ Fetched spotlight video: ${movie.nsfw}/${movie.title}")
                    // Unlike the cache hit, the listing's dimensions, dar and subtitle replace the
                    // fetched ones even when null.
                    rtdbMovie.copy(
                        source = movie.source,
                        sourceId = movie.sourceId,
                        width = movie.width,
                        height = movie.height,
                        dar = movie.dar,
                        subtitle = movie.subtitle
                    )
                } else {
                    movie // No video URL - return original (will be shown with disclaimer)
                }
            } catch (e: Exception) {
                AppLogger.w(TAG, "⚠ Error fetching spotlight video for ${movie.nsfw}/${movie.title}: ${e.message}")
                movie // Error - return original (will be shown with disclaimer)
            }
        }
    }
}
