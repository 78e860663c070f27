/*
 * Removes one episode's saved playback from Trakt and clears its playbackId in the local episode
 * cache. It returns true if there was nothing to clear or the delete succeeded, and false on a
 * blank or missing token, a failed response or any exception.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.talvinex.hegemonlauncher.database.MovieDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun clearEpisodePlaybackFromTrakt(manager: TraktSyncManager, showTmdbId: String, season: Int, episode: Int): Boolean = withContext(Dispatchers.IO) {
    try {
        val episodeDao = MovieDatabase.getDatabase(manager.context).episodeDao()
        val cache = episodeDao.findEpisode(season, episode, showTmdbId)
        // With no cached row or no playbackId there is nothing on Trakt to delete, so this counts
        // as success.
        val playbackId = cache?.playbackId ?: return@withContext true

        val token = manager.getAccessToken()
        if (token == null || token.isBlank()) return@withContext false

        val api = manager.traktApi
        val resp = api.deletePlayback("Bearer $token", playbackId)
        if (!resp.isSuccessful) return@withContext false

        // The row is looked up again after the network call and written back with playbackId set
        // to null.
        episodeDao.findEpisode(season, episode, showTmdbId)?.let { episodeDao.upsertEpisode(it.copy(playbackId = null)) }
        return@withContext true
    } catch (e: Exception) {
        return@withContext false
    }
}
