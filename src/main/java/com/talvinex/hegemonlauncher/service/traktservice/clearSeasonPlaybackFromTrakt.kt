/*
 * Deletes Trakt playback for every cached episode of one season that has a playbackId, clearing
 * each local playbackId whose delete succeeds. It returns how many were cleared, with 0 on any
 * outer failure.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.talvinex.hegemonlauncher.database.MovieDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun clearSeasonPlaybackFromTrakt(manager: TraktSyncManager, showTmdbId: String, seasonNumber: Int): Int = withContext(Dispatchers.IO) {
    try {
        val episodeDao = MovieDatabase.getDatabase(manager.context).episodeDao()
        val allEpisodes = episodeDao.getEpisodesByShow(showTmdbId).filter { it.season == seasonNumber }
        val playbackEpisodes = allEpisodes.filter { it.playbackId != null }

        // Zero here and zero for a missing token look the same to the caller.
        if (playbackEpisodes.isEmpty()) return@withContext 0

        val token = manager.getAccessToken()
        if (token == null || token.isBlank()) return@withContext 0

        val api = manager.traktApi
        var cleared = 0

        for (ep in playbackEpisodes) {
            try {
                // The earlier filter keeps only episodes whose playbackId is non-null.
                val resp = api.deletePlayback("Bearer $token", ep.playbackId!!)
                if (resp.isSuccessful) {
                    // cleared counts only successful deletes, so three stored ids with one
                    // rejected response give 2.
                    episodeDao.findEpisode(ep.season, ep.episode, ep.showTmdbId)?.let { episodeDao.upsertEpisode(it.copy(playbackId = null)) }
                    cleared++
                }
            } catch (e: Exception) { }
        }

        return@withContext cleared
    } catch (e: Exception) {
        return@withContext 0
    }
}
