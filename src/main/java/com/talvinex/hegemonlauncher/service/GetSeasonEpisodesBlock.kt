/*
 * Fetches one season's episode listing and turns every failure into null, logging it but sending
 * no user-facing report. It needs an IMDb id or a title, resolves the key through the service,
 * calls getSeason with the JSON response type, and accepts the body only when its response field
 * is "True"; cancellation is rethrown.
 */
package com.talvinex.hegemonlauncher.service

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlin.coroutines.cancellation.CancellationException

/**
 * Fetches the episodes of one season from OMDb by IMDb id or title; returns null on any failure.
 */
internal class GetSeasonEpisodesBlock(
    private val imdbId: String?,
    private val title: String?,
    private val service: OMDbService,
    private val season: Int,
) {
    suspend operator fun invoke(): OMDbService.OMDbSeasonResponse? {
        return try {
            // With both identifiers missing the request could not name a series, so it returns
            // before resolving the key; either one alone is enough, and both are passed on as
            // given.
            if (imdbId.isNullOrEmpty() && title.isNullOrEmpty()) {
                AppLogger.w(service.tag, "getSeasonEpisodes: no imdbId or title provided")
                return null
            }

            val key = service.resolveApiKey()
            if (key.isNullOrEmpty()) {
                AppLogger.w(service.tag, "getSeasonEpisodes: missing OMDb API key")
                return null
            }

            val response = service.omdbApi.getSeason(
                apiKey = key,
                imdbId = imdbId,
                title = title,
                season = this.season,
                responseType = OMDbService.Companion.ResponseType.JSON.value
            )

            // Only the error body is logged here, not the status code; when there is no error body
            // the log shows null.
            if (!response.isSuccessful || response.body() == null) {
                val errorBody = response.errorBody()?.string()
                AppLogger.w(service.tag, "getSeasonEpisodes: HTTP error: $errorBody")
                return null
            }

            val data = response.body()!!
            if (data.response != "True") {
                AppLogger.w(service.tag, "getSeasonEpisodes: API returned False")
                return null
            }

            // The count falls back to 0 when the episodes list is null, e.g. "fetched 0 episodes
            // for S3".
            AppLogger.i(service.tag, "getSeasonEpisodes: fetched ${data.episodes?.size ?: 0} episodes for S${this.season}")
            data
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.e(service.tag, "getSeasonEpisodes error: ${e.message}")
            null
        }
    }
}
