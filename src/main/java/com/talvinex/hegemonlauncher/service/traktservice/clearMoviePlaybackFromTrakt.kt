/*
 * Deletes a movie's saved playback on Trakt, then nulls playbackId on the cached movie row. The
 * result is true when nothing was stored or the delete succeeded. It is false for a missing or
 * blank token, an unsuccessful response or any thrown exception.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.talvinex.hegemonlauncher.database.MovieDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun clearMoviePlaybackFromTrakt(manager: TraktSyncManager, movieTmdbId: String): Boolean = withContext(Dispatchers.IO) {
    try {
        val movieDao = MovieDatabase.getDatabase(manager.context).movieDao()
        // Movies are cached under a "movie_"-prefixed key
        val key = "movie_$movieTmdbId"
        val cache = movieDao.findMovieById(key)
        // A missing row or null playbackId returns true without calling Trakt.
        val playbackId = cache?.playbackId ?: return@withContext true

        val token = manager.getAccessToken()
        if (token == null || token.isBlank()) return@withContext false

        val api = manager.traktApi
        val resp = api.deletePlayback("Bearer $token", playbackId)
        if (!resp.isSuccessful) return@withContext false

        // The row is re-read through getMovieCache with the same prefixed key before its
        // playbackId is cleared.
        movieDao.getMovieCache(key)?.let { movieDao.updateMovieRow(it.copy(playbackId = null)) }
        return@withContext true
    } catch (e: Exception) {
        return@withContext false
    }
}
