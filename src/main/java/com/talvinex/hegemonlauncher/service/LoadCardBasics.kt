package com.talvinex.hegemonlauncher.service

import java.util.concurrent.CancellationException

/**
 * Any failure other than cancellation returns null, so the caller never receives a partially built
 * card.
 */
internal suspend fun MovieService.loadCardBasics(isMovie: Boolean, tmdbId: Int): MovieService.CardBasics? {
    // Read once, so the first request and the English-fallback check both use the same language
    // value.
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
                // The fallback replaces the whole response, so overview, images and dates also
                // come from the English request.
                details = tmdbApi.getMovieDetailsSummary(
                    movieId = idStr,
                    apiKey = "YOUR_TMDB_API_KEY",
                    language = "en-US",
                    appendToResponse = "external_ids"
                )
            }
            MovieService.CardBasics(
                title = details.title,
                description = details.overview,
                posterUrl = MovieService.buildImageUrl("w500", details.posterPath),
                backdropUrl = MovieService.buildImageUrl("w1280", details.backdropPath),
                backdropSmallUrl = details.backdropPath?.let { MovieService.resolveImageUrl(it, "w500") } ?: "",
                releaseDate = details.releaseDate,
                rating = details.voteAverage,
                genreIds = details.genres.map { it.id },
                originalLanguage = details.originalLanguage,
                imdbId = details.externalIds?.imdbId
            )
        } else {
            var details = tmdbApi.getTvDetails(
                seriesId = idStr,
                apiKey = "YOUR_TMDB_API_KEY",
                language = primaryLanguage,
                appendToResponse = "external_ids"
            )
            // Retry in English when the localized name is missing
            if (details.name.isNullOrBlank() && primaryLanguage != "en-US") {
                // As with movies, the whole response is replaced.
                details = tmdbApi.getTvDetails(
                    seriesId = idStr,
                    apiKey = "YOUR_TMDB_API_KEY",
                    language = "en-US",
                    appendToResponse = "external_ids"
                )
            }
            MovieService.CardBasics(
                title = details.name,
                description = details.overview,
                posterUrl = MovieService.buildImageUrl("w500", details.posterPath),
                backdropUrl = MovieService.buildImageUrl("w1280", details.backdropPath),
                backdropSmallUrl = details.backdropPath?.let { MovieService.resolveImageUrl(it, "w500") } ?: "",
                releaseDate = details.firstAirDate,
                rating = details.voteAverage,
                genreIds = details.genres.map { it.id },
                originalLanguage = details.originalLanguage,
                imdbId = details.externalIds?.imdbId
            )
        }
    } catch (e: CancellationException) {
        // Rethrown so cancellation propagates instead of becoming a null card.
        throw e
    } catch (e: Exception) {
        MovieService.logTag(this)
        e.message
        null
    }
}
