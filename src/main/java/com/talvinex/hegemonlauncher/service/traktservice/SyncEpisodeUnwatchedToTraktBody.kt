package com.talvinex.hegemonlauncher.service.traktservice

/**
 * Remove a single episode from Trakt's watched history.
 *
 * @param showTmdbId TMDB ID of the show.
 * @param season Season number of the episode.
 * @param episode Episode number.
 * @return `true` if removal succeeded, `false` otherwise.
 */
suspend fun TraktSyncManager.syncEpisodeUnwatchedToTraktBody(showTmdbId: String, season: Int, episode: Int): Boolean = try {
    val token = getAccessToken() ?: return false
    // A non-numeric show id returns false before any request is built.
    val showId = showTmdbId.toIntOrNull() ?: return false
    val request = SyncHistoryRequest(
        shows = listOf(SyncHistoryShow(ids = TraktIds(tmdb = showId), seasons = listOf(SyncHistorySeason(number = season, episodes = listOf(SyncHistoryEpisode(number = episode))))))
    )
    // Any exception thrown while sending also yields false.
    traktApi.removeHistory("Bearer $token", request).isSuccessful
} catch (e: Exception) { false }
