package com.talvinex.hegemonlauncher.service.traktservice

import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Looks up a Trakt ID for a specific episode within a show/season.
 * Attempts to use the season episodes endpoint first. If that yields nothing, falls back to
 * searching by show IDs to obtain a Trakt show ID and then fetch season episodes.
 */
internal suspend fun TraktSyncManager.lookupEpisodeTraktId(showIds: TraktIds, seasonNumber: Int, episodeNumber: Int): String? {
    // A failure to get a token is treated as having no token, so the lookup still runs without
    // auth.
    val accessToken = try { getAccessToken() } catch (_: Exception) { null }
    val authHeader = if (!accessToken.isNullOrBlank()) "Bearer $accessToken" else null

    try {
        // Try season episodes first using trakt id (show)
        val showTraktId = showIds.trakt?.toString()
        if (!showTraktId.isNullOrBlank()) {
            // Only page 1 of up to 500 episodes is fetched; an episode beyond that is not found.
            val resp = if (authHeader != null) traktApi.getSeasonEpisodesPaged(authHeader, showTraktId, seasonNumber, 500, 1) else traktApi.getSeasonEpisodes(showTraktId, seasonNumber, 500, 1)
            if (resp.isSuccessful) {
                val episodes = resp.body() ?: emptyList()
                val found = episodes.firstOrNull { it.season == seasonNumber && it.number == episodeNumber }
                // A matching episode ends the lookup, even when it has no Trakt ID.
                if (found != null) return found.ids?.trakt?.toString()
            }
        }

        // Fallback: search by show identifier (tvdb/tmdb/trakt) and then fetch season episodes
        val candidates = listOf(showIds.tvdb?.let { "tvdb" to it.toString() }, showIds.tmdb?.let { "tmdb" to it.toString() }, showIds.trakt?.let { "trakt" to it.toString() })
        // Identifiers are tried in tvdb, tmdb, trakt order; absent ones are skipped.
        for (pair in candidates.filterNotNull()) {
            val searchResp = traktApi.getSearchById(pair.first, pair.second, "show")
            // A failed search moves on to the next identifier instead of ending the lookup.
            if (!searchResp.isSuccessful) continue
            val results = searchResp.body() ?: emptyList()
            for (r in results) {
                val ids = r.show?.ids ?: continue
                val showTrakt = ids.trakt?.toString() ?: continue
                if (showTrakt.isBlank()) continue
                val resp2 = if (authHeader != null) traktApi.getSeasonEpisodesPaged(authHeader, showTrakt, seasonNumber, 500, 1) else traktApi.getSeasonEpisodes(showTrakt, seasonNumber, 500, 1)
                if (!resp2.isSuccessful) continue
                val episodes = resp2.body() ?: emptyList()
                val found = episodes.firstOrNull { it.season == seasonNumber && it.number == episodeNumber }
                if (found != null) return found.ids?.trakt?.toString()
            }
        }
        // Null when no identifier leads to a matching episode.
        return null
    } catch (e: Exception) {
        // Any exception stops the remaining searches and returns null.
        AppLogger.e(TAG, e.message ?: "", e)
        return null
    }
}
