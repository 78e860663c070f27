/*
 * Resolves a TMDB id to Trakt ids. Metadata with a season and episode is looked up as a show and
 * then an episode; anything else is looked up as a movie. Both kinds of match carry confidence
 * 1.0f. A missing id, a failed lookup or any exception gives null.
 */
package com.talvinex.hegemonlauncher.globalscrobble

import com.talvinex.hegemonlauncher.service.TraktService

internal suspend fun GlobalScrobbleManager.lookupByTmdbId(metadata: MediaMetadata): TraktMatch? {
    return try {
        // Without a TMDB id no lookup is tried.
        val tmdbId = metadata.tmdbId ?: return null
        val traktService = TraktService(applicationContext)

        if (metadata.hasSeasonAndEpisode()) {
            val showIds = traktService.syncWatchlist(tmdbId) ?: return null
            // A missing Trakt id becomes 0 instead of failing the match.
            val traktId = showIds.trakt ?: 0
            val season = metadata.seasonNumber ?: 1
            val episode = metadata.episodeNumber ?: 1
            // The episode id is turned into a string and then parsed back with toIntOrNull below.
            // A null or non-integer result leaves episodeId null, and callers then scrobble by
            // show id.
            val episodeIds = traktService.syncManager.lookupEpisodeTraktId(showIds, season, episode)?.toString()
            TraktMatch(
                traktId = traktId,
                tmdbId = tmdbId,
                title = metadata.title,
                type = com.talvinex.hegemonlauncher.globalscrobble.TraktMatch.Type.EPISODE,
                seasonNumber = season,
                episodeNumber = episode,
                episodeId = episodeIds?.toIntOrNull(),
                confidence = 1.0f
            )
        } else {
            // A failed movie lookup returns null for the whole function.
            val movieIds = traktService.syncManager.lookupMovieByTmdbId(tmdbId) ?: return null
            val traktId = movieIds.trakt ?: 0
            TraktMatch(
                traktId = traktId,
                tmdbId = tmdbId,
                title = metadata.title,
                type = com.talvinex.hegemonlauncher.globalscrobble.TraktMatch.Type.MOVIE,
                confidence = 1.0f
            )
        }
    } catch (e: Exception) {
        val errorMessage = e.message
        // Exceptions are treated the same as no match.
        null
    }
}
