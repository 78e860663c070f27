/*
 * Fetches one movie art URL of a given MovieArtType for a TMDB id and returns an empty string when
 * nothing usable is found or any step fails. The whole Fanart movie record is requested, the list
 * for the type is picked out, and selectImageUrl chooses a URL for the language. Failed HTTP
 * responses and exceptions also go to recordTransientFailure, with the HTTP code or null, before
 * being reported.
 */
package com.talvinex.hegemonlauncher.service

import com.talvinex.hegemonlauncher.service.FanartService.MovieArtType
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.ServiceErrorNotifier
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun FanartService.fetchMovieArt(tmdbId: String, artType: MovieArtType, language: String): String {
    try {
        val effectiveApiKey = resolveApiKey()
        if (effectiveApiKey.isNullOrEmpty()) {
            AppLogger.w(tag, "Fanart API key not available; skipping movie art for $tmdbId")
            return ""
        }
        val response = fanartApi.getMovie(tmdbId, effectiveApiKey)
        // Read once here so the same status feeds both recordTransientFailure and the error
        // report.
        val code = response.code()

        if (response.isSuccessful && response.body() != null) {
            val body = response.body()!!
            val images = when (artType) {
                MovieArtType.LOGO -> body.movieLogo
                MovieArtType.HD_LOGO -> body.hdMovieLogo
                MovieArtType.POSTER -> body.moviePoster
                MovieArtType.BACKGROUND -> body.movieBackground
                MovieArtType.BANNER -> body.movieBanner
                MovieArtType.CLEARART -> body.hdMovieClearart ?: body.movieClearart
                MovieArtType.DISC -> body.movieDisc
                MovieArtType.THUMB -> body.movieThumb
            }
            // Diagnostic: dump thumb list when thumb is fetched
            if (artType == MovieArtType.THUMB) {
                AppLogger.d(tag, "Thumb response body: $body")
                AppLogger.d(tag, "Thumb list size: ${images?.size ?: 0}")
                images?.forEachIndexed { index, image -> AppLogger.d(tag, "Thumb image[$index]: url=${image.url}, lang=${image.lang}, likes=${image.likes}, id=${image.id}") }
            }
            val url = selectImageUrl(language, images)
            if (url.isNotEmpty()) {
                // Only the first 80 characters are logged: a 120-character URL logs 80, and a
                // 50-character one logs whole.
                AppLogger.d(tag, "Fetched Fanart movie $artType for $tmdbId: ${url.substring(0, minOf(80, url.length))}")
                return url
            } else {
                AppLogger.w(tag, "Fanart movie $artType empty/null for $tmdbId after parsing")
                return ""
            }
        } else {
            val errorBody = response.errorBody()?.string() ?: "Fără detalii"
            AppLogger.w(tag, "Fanart movie fetch failed ($artType, $tmdbId): $errorBody")
            recordTransientFailure(code)
            // Failures inside the notifier are ignored so that error reporting cannot change the
            // empty-string result.
            try { ServiceErrorNotifier.report(context, "Fanart", "HTTP_${response.code()}", errorBody, httpStatus = code) } catch (e: Exception) {
            }
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        AppLogger.e(tag, "Fanart movie art fetch failed for $tmdbId ($artType): ${e.message}")
        // Null marks a failure that has no HTTP status, unlike the code passed on the HTTP error
        // path.
        recordTransientFailure(null)
        if (!isTransientError(e)) {
            try { ServiceErrorNotifier.report(context, "Fanart", "EXCEPTION", e.message) } catch (ex: Exception) {
            }
        }
    }
    // Reached only after an HTTP error or a non-cancellation exception; both end in an empty
    // string.
    return ""
}
