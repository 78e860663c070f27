package com.talvinex.hegemonlauncher.service.traktservice

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TraktSyncManager(context: Context) {

    private val authManager = TraktAuthManager(context)
    internal val traktApi = NetworkModule.traktApi

    /**
     * Runs on the IO dispatcher and reports every failure as false instead of throwing: no token,
     * a non-numeric show id, a non-2xx reply or an exception.
     */
    suspend fun syncEpisodeWatchedToTrakt(tmdbShowId: String, season: Int, episode: Int): Boolean = withContext(Dispatchers.IO) {
        try {
            val token = getAccessToken() ?: return@withContext false
            // The id must parse as an Int, so "1399" passes while "tt1399" returns false before
            // any request is sent.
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
            val response = traktApi.addHistory("Bearer $token", request)
            response.isSuccessful
        } catch (e: Exception) {
            false
        }
    }

    internal suspend fun getAccessToken(): String? = authManager.getAccessToken()
}
