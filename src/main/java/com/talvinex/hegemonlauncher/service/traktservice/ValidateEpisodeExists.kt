package com.talvinex.hegemonlauncher.service.traktservice

import com.talvinex.hegemonlauncher.service.MovieService
import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun TraktSyncManager.validateEpisodeExists(tmdbId: String, seasonNumber: Int, episodeNumber: Int): Boolean {
    return try {
        // A cached show answers without a network request; this return exits the whole function.
        getTmdbShowCache()[tmdbId]?.let { showData ->
            val totalEpisodesInSeason = showData.episodeCounts[seasonNumber] ?: 0
            return episodeNumber <= totalEpisodesInSeason
        }

        val movieService = MovieService(getContext())
        val api = movieService.tvShowService.api
        val showDetail = api.getTvDetailsWithDefaults(tmdbId, movieService.cachedSystemLanguage)

        // Seasons absent from the response count as zero episodes, so episodes there are rejected.
        val episodeCounts = showDetail.seasons?.associate { s ->
            s.seasonNumber to s.episodeCount
        } ?: emptyMap()

        // The result is cached even when seasons was null, so later checks for this show skip the
        // request.
        getTmdbShowCache().put(tmdbId, TraktSyncManager.TmdbShowSeasonInfo(tmdbId = tmdbId, episodeCounts = episodeCounts))
        val totalEpisodesInSeason = episodeCounts[seasonNumber] ?: 0
        episodeNumber <= totalEpisodesInSeason
    } catch (e: Exception) {
        AppLogger.e(TAG, e.message ?: "", e)
        // On error, assume the episode exists
        true
    }
}
