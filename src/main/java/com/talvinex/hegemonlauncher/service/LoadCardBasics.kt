/*
 * Builds the summary data for one movie or TV card from TMDB details, and isMovie picks the movie
 * or TV endpoint. Each branch first asks in the cached system language. When the title comes back
 * blank it repeats the whole request in en-US, then maps the response into CardBasics. Any failure
 * other than cancellation yields null.
 */
package com.talvinex.hegemonlauncher.service

import java.util.concurrent.CancellationException

internal suspend fun MovieService.loadCardBasics(isMovie: Boolean, tmdbId: Int): MovieService.CardBasics? {
    // Read once so that the first request and the en-US comparison use the same value; when it
    // already is en-US, a blank title is kept as it is.
    val primaryLanguage = cachedSystemLanguage
    return try {
        val idStr = tmdbId.toString()
        if (isMovie) {
            var details = tmdbApi.getMovieDetailsSummary(
                movieId = idStr,
                apiKey = "YOUR_TMDB_API_KEY",
                language = primaryLanguage,
                appendToResponse = "external_ids"
            )
            // Retry in English when the localized title is missing
            if (details.title.isNullOrBlank() && primaryLanguage != "en-US") {
                // The English response replaces details entirely, so the overview, images and
                // dates also come from it, not only the title.
                details = tmdbApi.getMovieDetailsSummary(
                    movieId = idStr,
                    apiKey = "YOUR_TMDB_API_KEY",
                    language = "en-US",
                    appendToResponse = "external_ids"
                )
            }
            // backdropSmallUrl goes through resolveImageUrl and becomes an empty string when
            // backdrop_path is null; imdbId comes from the appended external_ids and stays null
            // without them.
            MovieService.CardBasics(
                title = details.title,
                description = details.overview,
                posterUrl = MovieService.buildImageUrl("w500", details.poster_path),
                backdropUrl = MovieService.buildImageUrl("w1280", details.backdrop_path),
                backdropSmallUrl = details.backdrop_path?.let { MovieService.resolveImageUrl(it, "w500") } ?: "",
                releaseDate = details.release_date,
                rating = details.vote_average,
                genreIds = details.genres.map { it.id },
                originalLanguage = details.original_language,
                imdbId = details.external_ids?.imdb_id
            )
        } else {
            var details = tmdbApi.getTvDetails(
                tvId = idStr,
                apiKey = "YOUR_TMDB_API_KEY",
                language = primaryLanguage,
                appendToResponse = "external_ids"
            )
            // Retry in English when the localized name is missing
            if (details.name.isNullOrBlank() && primaryLanguage != "en-US") {
                details = tmdbApi.getTvDetails(
                    tvId = idStr,
                    apiKey = "YOUR_TMDB_API_KEY",
                    language = "en-US",
                    appendToResponse = "external_ids"
                )
            }
            // TV responses map name to title and first_air_date to releaseDate; the rest mirrors
            // the movie branch.
            MovieService.CardBasics(
                title = details.name,
                description = details.overview,
                posterUrl = MovieService.buildImageUrl("w500", details.poster_path),
                backdropUrl = MovieService.buildImageUrl("w1280", details.backdrop_path),
                backdropSmallUrl = details.backdrop_path?.let { MovieService.resolveImageUrl(it, "w500") } ?: "",
                releaseDate = details.first_air_date,
                rating = details.vote_average,
                genreIds = details.genres.map { it.id },
                originalLanguage = details.original_language,
                imdbId = details.external_ids?.imdb_id
            )
        }
    } catch (e: CancellationException) {
        // Rethrown so that a cancelled coroutine stops here instead of returning null.
        throw e
    } catch (e: Exception) {
        MovieService.logTag(this)
        e.message
        null
    }
}
