/*
 * Marks one TV episode as watched on Trakt by sending a history request for a single show, season
 * and episode, keyed by the TMDB show id, and returns whether it worked. It runs on the IO
 * dispatcher, and any failure returns false instead of throwing.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// A further TraktSyncManager member, as an extension function of the class in TraktSyncManager.4.kt
// (which holds the auth manager and the Trakt API).

    suspend fun TraktSyncManager.syncEpisodeWatchedToTrakt(tmdbShowId: String, season: Int, episode: Int): Boolean = withContext(Dispatchers.IO) {
        try {
            // Without an access token, no request is sent.
            val token = getAccessToken() ?: return@withContext false
            // A non-numeric id such as "abc" returns false before any network call.
            val tmdbId = tmdbShowId.toIntOrNull() ?: return@withContext false

            val request = SyncHistoryRequest(
                shows = listOf(
                    SyncHistoryShow(
                        ids = TraktIds(tmdb = tmdbId),
                        seasons = listOf(
                            SyncHistorySeason(
                                number = season,
                                episodes = listOf(
                                    SyncHistoryEpisode(number = episode)
                                )
                            )
                        )
                    )
                )
            )
            val response = traktApi.addToHistory("Bearer $token", request)
            // Only the response status decides the result; the body is not read.
            response.isSuccessful
        } catch (e: Exception) {
            false
        }
    }

