/*
 * Fetches every movie art type for one TMDB id in a single Fanart request and returns a map from
 * art type to the chosen image URL. The API key is resolved first, then the movie response is
 * split per MovieArtType, and selectImageUrl picks one URL from each list for the requested
 * language. A missing key, an HTTP error or an exception returns the map built so far, usually
 * empty; only cancellation propagates.
 */
package com.talvinex.hegemonlauncher.service

import com.talvinex.hegemonlauncher.service.FanartService.MovieArtType
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.ServiceErrorNotifier
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun FanartService.fetchAllMovieArt(tmdbId: String, language: String): Map<MovieArtType, String> {
    // Only art types that get a non-empty URL are added, so callers see absent keys rather than
    // empty strings; if only POSTER and BACKGROUND resolve, the map and the log count are both 2.
    val results = mutableMapOf<MovieArtType, String>()
    try {
        val effectiveApiKey = resolveApiKey()
        if (effectiveApiKey.isNullOrEmpty()) {
            AppLogger.w(tag, "Fanart API key not available; skipping all art for $tmdbId")
            return results
        }
        val response = fanartApi.getMovie(tmdbId, effectiveApiKey)
        if (response.isSuccessful && response.body() != null) {
            val body = response.body()!!
            for (artType in MovieArtType.values()) {
                val images = when (artType) {
                    MovieArtType.LOGO -> body.movieLogo
                    MovieArtType.HD_LOGO -> body.hdMovieLogo
                    MovieArtType.POSTER -> body.moviePoster
                    MovieArtType.BACKGROUND -> body.movieBackground
                    MovieArtType.BANNER -> body.movieBanner
                    // An HD clearart list that is present but empty is still used over the plain
                    // list, since ?: falls back only when the HD field is null.
                    MovieArtType.CLEARART -> body.hdMovieClearart ?: body.movieClearart
                    MovieArtType.DISC -> body.movieDisc
                    MovieArtType.THUMB -> body.movieThumb
                }
                val url = selectImageUrl(language, images)
                if (url.isNotEmpty()) {
                    results[artType] = url
                }
            }
            AppLogger.d(tag, "Fetched ${results.size} Fanart movie art types for $tmdbId")
        } else {
            val errorBody = response.errorBody()?.string() ?: "Fără detalii"
            AppLogger.w(tag, "Fanart movie fetch for all art failed ($tmdbId): $errorBody")
            try { ServiceErrorNotifier.report(context, "Fanart", "HTTP_${response.code()}", errorBody, httpStatus = response.code()) } catch (e: Exception) {
            }
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        AppLogger.e(tag, "Fanart all movie art fetch failed for $tmdbId: ${e.message}")
        if (!isTransientError(e)) {
            try { ServiceErrorNotifier.report(context, "Fanart", "EXCEPTION", e.message) } catch (ex: Exception) {
            }
        }
    }
    return results
}
