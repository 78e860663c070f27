/*
 * Fetches every TV art type for one TVDB id with a single Fanart request and maps each TvArtType
 * to the URL that selectImageUrl chooses for the language. Show-level and season-level lists both
 * come from the same response body. Errors are logged and reported, never thrown, except
 * cancellation, so the caller always gets a map, possibly empty.
 */
package com.talvinex.hegemonlauncher.service

import com.talvinex.hegemonlauncher.service.FanartService.TvArtType
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.ServiceErrorNotifier
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun FanartService.fetchAllTvArt(tvdbId: String, language: String): Map<TvArtType, String> {
    val results = mutableMapOf<TvArtType, String>()
    try {
        val effectiveApiKey = resolveApiKey()
        // A null or empty key returns the empty map before any network call.
        if (effectiveApiKey.isNullOrEmpty()) {
            AppLogger.w(tag, "Fanart API key not available; skipping all TV art for $tvdbId")
            return results
        }
        val response = fanartApi.getTv(tvdbId, effectiveApiKey)
        if (response.isSuccessful && response.body() != null) {
            val body = response.body()!!
            for (artType in TvArtType.values()) {
                val images = when (artType) {
                    TvArtType.LOGO -> body.tvLogo
                    TvArtType.HD_LOGO -> body.hdTvLogo
                    TvArtType.POSTER -> body.tvPoster
                    TvArtType.BACKGROUND -> body.showBackground
                    TvArtType.BANNER -> body.tvBanner
                    // Clearart prefers the HD list; the plain list is used only when the HD field
                    // is null, not when it is an empty list.
                    TvArtType.CLEARART -> body.hdClearart ?: body.clearart
                    TvArtType.THUMB -> body.tvThumb
                    TvArtType.SEASON_POSTER -> body.seasonPoster
                    TvArtType.SEASON_BANNER -> body.seasonBanner
                    TvArtType.SEASON_THUMB -> body.seasonThumb
                }
                val url = selectImageUrl(language, images)
                if (url.isNotEmpty()) {
                    results[artType] = url
                }
            }
            AppLogger.d(tag, "Fetched ${results.size} Fanart TV art types for $tvdbId")
        } else {
            val errorBody = response.errorBody()?.string() ?: "Fără detalii"
            AppLogger.w(tag, "Fanart TV fetch for all art failed ($tvdbId): $errorBody")
            try { ServiceErrorNotifier.report(context, "Fanart", "HTTP_${response.code()}", errorBody, httpStatus = response.code()) } catch (e: Exception) {
            }
        }
    } catch (e: CancellationException) {
        // Rethrown before the generic catch so that coroutine cancellation is not swallowed as an
        // ordinary failure.
        throw e
    } catch (e: Exception) {
        AppLogger.e(tag, "Fanart all TV art fetch failed for $tvdbId: ${e.message}")
        // Exceptions that isTransientError accepts are logged but not reported.
        if (!isTransientError(e)) {
            try { ServiceErrorNotifier.report(context, "Fanart", "EXCEPTION", e.message) } catch (ex: Exception) {
            }
        }
    }
    return results
}
