/*
 * Looks up basic movie or TV details for Trakt items that have no external id; every other item,
 * and any failed lookup, comes back unchanged.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.util.AppLogger

suspend fun enrichMovieDetails(movie: Movie, repository: MovieRepository): Movie {
    return try {
        when {
            // Any imdb, tmdb or tvdb id already present skips the lookup; blank strings count as
            // missing.
            !movie.imdbId.isNullOrBlank() -> movie
            !movie.ids?.tmdbId.isNullOrBlank() -> movie
            !movie.ids?.tvdbId.isNullOrBlank() -> movie
            movie.source == MovieSource.TRAKT -> {
                val result = if (movie.isMovie) {
                    repository.getBasicMovieDetails(movie.id)
                } else {
                    repository.getBasicTvDetails(movie.id)
                }
                // The fetched record keeps the original source; a null result falls back to the
                // input.
                result?.movie?.copy(source = movie.source) ?: movie
            }
            else -> movie
        }
    } catch (e: Exception) {
        AppLogger.log("enrichMovieDetails failed for ${movie.id}: ${e.message}")
        movie
    }
}
