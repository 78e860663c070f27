/*
 * Fetches one episode's details from OMDb by season and episode number, identifying the parent
 * show by IMDb ID, by title, or by both. The reply is requested as JSON. The parsed body is
 * returned only when the call succeeds and OMDb marks it "True". Each other path logs a line and
 * yields null, including a missing identifier and a missing key. Cancellation is rethrown
 * unchanged.
 */
package com.talvinex.hegemonlauncher.service

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlin.coroutines.cancellation.CancellationException

/**
 * Fetch individual episode details from OMDb API.
 */
suspend fun OMDbService.getEpisodeDetails(
    imdbId: String?,
    title: String?,
    season: Int,
    episode: Int,
    plotType: OMDbService.Companion.PlotType = OMDbService.Companion.PlotType.SHORT
): OMDbService.OMDbResponse? {
    // The early returns inside this try leave the function directly. The try's value only matters
    // for paths that reach the end of a block, and none of them do.
    return try {
        // At least one parent identifier is required. Both are forwarded as given, so either may
        // be null when the other is present.
        if ((imdbId.isNullOrEmpty() && title.isNullOrEmpty())) {
            AppLogger.service(
                logTag,
                "Parent IMDb ID și titlul părintelui lipsesc, nu se poate fetch episodul"
            )
            return null
        }

        val apiKey = resolveApiKey()
        // Unlike the title and ratings lookups, a missing key here is logged but not reported to
        // the user.
        if (apiKey.isNullOrEmpty()) {
            AppLogger.service(
                logTag,
                "Lipsă cheie OMDb, nu se poate cere detaliu pentru S${season}E${episode}"
            )
            return null
        }

        val response =
            omdbApi.getEpisode(
                apiKey = apiKey,
                imdbId = imdbId,
                title = title,
                season = season,
                episode = episode,
                plot = plotType.value,
                responseType = OMDbService.Companion.ResponseType.JSON.value
            )

        val body = response.body()
        if (response.isSuccessful && body != null) {
            if (body.response == "True") {
                AppLogger.service(logTag, "Detaliu episod obținut pentru S${season}E${episode}")
                return body
            } else {
                // This log labels the parent by title first and falls back to the IMDb ID. The
                // HTTP-failure and exception logs prefer the IMDb ID.
                AppLogger.service(
                    logTag,
                    "Răspunsul OMDb a fail pentru S${season}E${episode} | eroare: ${body.error} | parent: ${title ?: imdbId}"
                )
                return null
            }
        } else {
            // When the error body is absent, a fixed placeholder is logged. The HTTP status code
            // is not included in this message.
            val rawError = response.errorBody()?.string() ?: "Unknown error"
            AppLogger.service(
                logTag,
                "OMDb episod ${season}E${episode} failed: $rawError | parent: ${imdbId ?: title}"
            )
            return null
        }
    } catch (e: CancellationException) {
        // Rethrown without logging, so cancelled episode fetches leave no trace in the log.
        throw e
    } catch (e: Exception) {
        // Every other exception ends as null with a log line. Nothing is reported to the user from this
        // function.
        AppLogger.service(
            logTag,
            "Exception fetching episode detail: ${e.message} | parent=${imdbId
                ?: title}, S${season}E${episode}"
        )
        return null
    }
}
