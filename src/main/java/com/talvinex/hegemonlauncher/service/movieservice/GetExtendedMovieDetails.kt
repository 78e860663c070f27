/*
 * Builds a content detail for a movie or TV show from a response fetched in the cached system
 * language, with every request passed through withRateLimit. If isQueryTooShort flags the overview
 * and the language is not en-US, a second, English request supplies the overview. A failure in
 * that fallback is swallowed, and the localized response is built unchanged. Any other failure is
 * reported through ServiceErrorNotifier and then rethrown.
 */
package com.talvinex.hegemonlauncher.service.movieservice

import com.talvinex.hegemonlauncher.model.ExternalIds
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.service.withRateLimit
import com.talvinex.hegemonlauncher.util.ServiceErrorNotifier

/**
 * Fetch movie or TV details in the system language, with an English
 * overview fallback for other languages.
 */
suspend fun MovieDetailsService.getExtendedMovieDetails(
    isMovie: Boolean,
    movieId: String,
    source: MovieSource,
    sourceList: String,
    progress: Float?,
    externalIds: ExternalIds?,
    seasonNumber: Int?,
    episodeNumber: Int?,
    episodeTitle: String?,
): ContentDetail? {
    return try {
        val systemLanguage = movieService.cachedSystemLanguage

        if (isMovie) {
            val movieResponse = withRateLimit { movieService.getExtendedMovieResponse(movieId, systemLanguage) }

            // The fallback runs only when the language is not en-US; for example, a short overview
            // under "de-DE" triggers the English request.
            if (movieService.isQueryTooShort(movieResponse.overview) && systemLanguage != "en-US") {
                try {
                    val enMovie = withRateLimit { movieService.getExtendedEnglishMovieResponse(movieId) }
                    // A null or empty English overview falls through to the localized build below.
                    if (!enMovie.overview.isNullOrEmpty()) {
                        val enOverview = enMovie.overview
                        enOverview.take(30)
                        return movieResponse.withOverview(enOverview).buildMovieDetailWithDefaults(source, sourceList)
                    }
                } catch (e: Exception) {
                    // Swallowed, so a failed English request still builds the localized response.
                    e.message
                }
            }

            return movieResponse.buildMovieDetailWithDefaults(source, sourceList)
        } else {
            // Unlike the movie builder, the TV builder also takes progress, external IDs and
            // episode fields.
            val tvResponse = withRateLimit { movieService.getExtendedTvResponse(movieId, systemLanguage) }

            if (movieService.isQueryTooShort(tvResponse.overview) && systemLanguage != "en-US") {
                try {
                    val enTv = withRateLimit { movieService.getExtendedEnglishTvResponse(movieId) }
                    if (!enTv.overview.isNullOrEmpty()) {
                        enTv.overview.take(30)
                        val enTvWithOverview = tvResponse.copyWithOverview(enTv.overview)
                        return enTvWithOverview.buildTvDetail(source, sourceList, progress, externalIds, seasonNumber, episodeNumber, episodeTitle)
                    }
                } catch (e: Exception) {
                    e.message
                }
            }

            return tvResponse.buildTvDetail(source, sourceList, progress, externalIds, seasonNumber, episodeNumber, episodeTitle)
        }
    } catch (e: Exception) {
        e.message
        try {
            // Nested try, so an error while reporting cannot replace e.
            ServiceErrorNotifier.report(context, "TMDB", "EXCEPTION", e.message)
        } catch (notifyError: Exception) {
            // A failed notification must not hide the original error
        }
        // Rethrown after reporting, so callers still receive the failure.
        throw e
    }
}
