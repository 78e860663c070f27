/*
 * Checks whether an episode number falls within a season's episode count. It first consults
 * tmdbShowCache and otherwise fetches show details from TMDB, then caches the per-season counts.
 * Any failure is logged and treated as the episode existing.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.talvinex.hegemonlauncher.service.MovieService
import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun TraktSyncManager.validateEpisodeExists(tmdbId: String, seasonNumber: Int, episodeNumber: Int): Boolean {
    return try {
        tmdbShowCache[tmdbId]?.let { showData ->
            val totalEpisodesInSeason = showData.seasons[seasonNumber] ?: 0
            // On a cache hit, this non-local return exits the function. An unknown season counts
            // as 0 episodes, so season 9 episode 1 yields false.
            return episodeNumber <= totalEpisodesInSeason
        }

        val movieService = MovieService(context)
        val api = movieService.tvShowService.api
        val showDetail = api.getTvDetails(tmdbId, MovieService.API_KEY, movieService.cachedSystemLanguage, null)

        val episodeCounts = showDetail.seasons?.associate { s ->
            s.season_number to s.episode_count
        } ?: emptyMap()

        tmdbShowCache.put(tmdbId, TraktSyncManager.TmdbShowSeasonInfo(tmdbId = tmdbId, seasons = episodeCounts))
        val totalEpisodesInSeason = episodeCounts[seasonNumber] ?: 0
        episodeNumber <= totalEpisodesInSeason
    } catch (e: Exception) {
        AppLogger.e(TAG, e.message ?: "", e)
        // On error, assume the episode exists
        true
    }
}
