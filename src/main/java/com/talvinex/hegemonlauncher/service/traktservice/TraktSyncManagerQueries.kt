/*
 * Read-only Trakt queries, written as TraktSyncManager extensions that run on the IO dispatcher.
 * Each one gets an access token, calls traktApi with a Bearer header and returns the response
 * body. A missing token, an unsuccessful response, a null body or any thrown exception gives an
 * empty list. An empty result therefore means either no data or a failure, and exceptions are
 * logged under the manager's tag.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Further TraktSyncManager members, as extension functions of the class in TraktSyncManager.4.kt.

    suspend fun TraktSyncManager.getRelatedContent(type: String, id: String, limit: Int): List<Any> = withContext(Dispatchers.IO) {
        try {
            val token = getAccessToken() ?: return@withContext emptyList()

            // Only the exact string "movies" requests related movies; any other type requests
            // related shows. Both calls ask for "full" info, capped at limit.
            val response = if (type == "movies") {
                traktApi.getRelatedMovies("Bearer $token", id, limit, "full")
            } else {
                traktApi.getRelatedShows("Bearer $token", id, limit, "full")
            }

            if (response.isSuccessful) {
                response.body() ?: emptyList()
            } else {
                emptyList()
            }
        } catch (e: Exception) {
            AppLogger.e(tag, "Error: ${e.message}", e)
            emptyList()
        }
    }

    /**
     * Gets shows currently being watched from Trakt playback episodes
     */
    suspend fun TraktSyncManager.getShowsInProgress(limit: Int): List<TraktShow> = withContext(Dispatchers.IO) {
        try {
            val token = getAccessToken() ?: return@withContext emptyList()

            val playbackResponse = traktApi.getPlaybackEpisodesFull("Bearer $token", limit)
            val playbackData = playbackResponse.body()
            // A failure status and a null body are both rejected before use. The error body, if
            // any, is read and logged as a warning.
            if (!playbackResponse.isSuccessful || playbackData == null) {
                AppLogger.w(tag, "Error body: ${playbackResponse.errorBody()?.string()}")
                return@withContext emptyList()
            }

            AppLogger.d(tag, "PLAYBACK API returned ${playbackData.size} episodes")

            // Extract shows from the playback data
            val shows = playbackData.mapNotNull { it.show }

            // Keeps the first show for each Trakt id, in playback order. For example, three
            // episodes of show 1 and one of show 2 give two shows. Shows with a null ids or a null
            // trakt id share one null key, so only the first of them is kept.
            val uniqueShows = shows.distinctBy { it.ids?.trakt }

            uniqueShows
        } catch (e: Exception) {
            AppLogger.e(tag, "Error: ${e.message}", e)
            emptyList()
        }
    }

    /**
     * Gets the full playback episodes with progress from Trakt
     */
    suspend fun TraktSyncManager.getShowsInProgressWithEpisodes(limit: Int): List<TraktShowProgress> = withContext(Dispatchers.IO) {
        try {
            val token = getAccessToken() ?: return@withContext emptyList()

            // Same request as getShowsInProgress, but the playback entries are returned unfiltered
            // and without deduplication. The same show may therefore appear in several entries.
            val playbackResponse = traktApi.getPlaybackEpisodesFull("Bearer $token", limit)
            val playbackData = playbackResponse.body()
            if (!playbackResponse.isSuccessful || playbackData == null) {
                AppLogger.w(tag, "Error body: ${playbackResponse.errorBody()?.string()}")
                return@withContext emptyList()
            }

            AppLogger.d(tag, "PLAYBACK API returned ${playbackData.size} episodes with progress")

            playbackData
        } catch (e: Exception) {
            AppLogger.e(tag, "Error: ${e.message}", e)
            emptyList()
        }
    }

    /**
     * Gets user lists from Trakt
     */
    suspend fun TraktSyncManager.getUserLists(): List<TraktList> = withContext(Dispatchers.IO) {
        try {
            val token = getAccessToken() ?: return@withContext emptyList()

            val response = traktApi.getUserLists("Bearer $token")
            // Unlike the playback queries, an unsuccessful response here is not logged.
            if (response.isSuccessful) {
                response.body() ?: emptyList()
            } else {
                emptyList()
            }
        } catch (e: Exception) {
            AppLogger.e(tag, "Error: ${e.message}", e)
            emptyList()
        }
    }
