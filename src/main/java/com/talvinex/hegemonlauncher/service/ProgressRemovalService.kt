package com.talvinex.hegemonlauncher.service

import android.content.Context
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.repository.WatchNextRepository
import com.talvinex.hegemonlauncher.service.traktservice.clearEpisodePlaybackFromTrakt
import com.talvinex.hegemonlauncher.service.traktservice.clearMoviePlaybackFromTrakt
import com.talvinex.hegemonlauncher.sync.UnifiedSyncBridgeFactory
import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.withContext

/**
 * Removes continue-watching progress for a title across every sync surface:
 *
 *  1. Trakt — remove the playback progress
 *  2. Simkl — delete the playback row whose ids.tmdb matches
 *  3. Local — wipe watch position/state on movies, episodes, player state and Watch Next
 */
class ProgressRemovalService(private val context: Context) {
    
    /**
     * Opened lazily, so the first access happens inside the IO dispatcher in removeProgress.
     */
    val database by lazy { MovieDatabase.getDatabase(context) }
    private val watchNextRepository by lazy { WatchNextRepository.obtain(context) }
    private val TAG = "ProgressRemoval"

    /**
     * Clear progress for any media type from database, Trakt, and Simkl.
     */
    suspend fun removeProgress(
        movieId: String,
        isMovie: Boolean,
        season: Int? = null,
        episode: Int? = null
    ): ProgressRemovalResult = withContext(AppDispatchers.IO) {
        // Remote services and the local episode/player state use the id without the "tv_" prefix.
        val traktId = movieId.removePrefix("tv_")

        // Query TV metadata if not provided (needed for Trakt episode removal).
        var finalSeason = season
        var finalEpisode = episode
        
        // The lookup uses the full id with its prefix. A failed lookup leaves the values null, so
        // Trakt reports attempted but not cleared.
        if (!isMovie && (season == null || episode == null)) {
            try {
                val movie = database.movieDao().findMovieById(movieId)
                // Values passed by the caller always win; stored ones only fill the gaps.
                if (finalSeason == null) finalSeason = movie?.seasonNumber
                if (finalEpisode == null) finalEpisode = movie?.episodeNumber
            } catch (e: Exception) {
            }
        }
        
        // (1) Trakt — deletion by id.
        val (traktAttempted, traktCleared) = clearOnTrakt(
            traktId = traktId,
            isMovie = isMovie,
            season = finalSeason,
            episode = finalEpisode
        )

        // (2) Simkl — filters the playback list to find the record associated with the TMDB id.
        val (simklAttempted, simklCleared) = clearOnSimkl(
            simklId = traktId,
            isMovie = isMovie,
            season = finalSeason,
            episode = finalEpisode
        )

        // (3) Local last — clear watch position, player state, episode last-watched time and Watch Next.
        val localCleared = clearLocally(movieId, traktId, isMovie = isMovie, season = finalSeason, episode = finalEpisode)

        ProgressRemovalResult(
            localCleared = localCleared,
            traktAttempted = traktAttempted,
            traktCleared = traktCleared,
            simklAttempted = simklAttempted,
            simklCleared = simklCleared
        )
    }

    /**
     * Attempts remote playback cleanup via the Simkl API.
     * Simkl removal is a two-step process: 1. GET list, 2. DELETE specific item.
     * Cleanup matches against the ids.tmdb of the movie or show.
     * Returns (attempted, success); any failure after starting counts as attempted.
     */
    private suspend fun clearOnSimkl(
        simklId: String,
        isMovie: Boolean,
        season: Int?,
        episode: Int?
    ): Pair<Boolean, Boolean> {
        return try {
            val client = UnifiedSyncBridgeFactory.createClient(context)
            // Without a session nothing is sent, so the result is reported as not attempted rather
            // than failed.
            if (!client.authManager.isAuthenticated()) return Pair(false, false)

            val authHeader = client.authManager.getAuthorizationHeader()
            if (authHeader.isNullOrBlank()) return Pair(false, false)

            // A non-numeric id can never match ids.tmdb, so it is reported as attempted but not
            // cleared.
            val tmdbIdInt = simklId.toIntOrNull() ?: return Pair(true, false)

            // Step 1: Get the playback items to find the id of the matching one
            val list = client.api.getPlayback(false, "full", authHeader, client.authManager.clientId)
            val target = list.find { pb ->
                if (isMovie) {
                    pb.movie?.ids?.tmdb == tmdbIdInt
                } else if (season != null && episode != null) {
                    pb.show?.ids?.tmdb == tmdbIdInt &&
                    pb.episode?.season == season &&
                    pb.episode?.number == episode
                } else {
                    // Without a season and episode, find() returns the first row for the show, so
                    // only that one row is deleted even if others exist.
                    pb.show?.ids?.tmdb == tmdbIdInt
                }
            }

            if (target != null) {
                // Step 2: Delete that playback item by its id
                client.api.deletePlayback(target.id, authHeader, client.authManager.clientId)
            }
            // No matching playback row still counts as cleared, because nothing is left on Simkl
            // to remove.
            Pair(true, true)
        } catch (e: Exception) {
            Pair(true, false)
        }
    }

    /**
     * Attempts remote playback cleanup via the Trakt API.
     * Returns (attempted, success); any failure counts as attempted.
     */
    private suspend fun clearOnTrakt(
        traktId: String,
        isMovie: Boolean,
        season: Int?,
        episode: Int?
    ): Pair<Boolean, Boolean> {
        return try {
            val service = TraktService(context)
            if (!service.isAuthorized()) return Pair(false, false)
            val cleared = if (isMovie) {
                clearMoviePlaybackFromTrakt(service.syncManager, traktId)
            } else if (season != null && episode != null) {
                clearEpisodePlaybackFromTrakt(service.syncManager, traktId, season, episode)
            } else {
                // If season/episode are missing, we can't reliably delete the right playback row.
                false
            }
            // Trakt's own boolean is passed through, so a completed call can still report not
            // cleared.
            Pair(true, cleared)
        } catch (e: Exception) {
            Pair(true, false)
        }
    }

    /**
     * Removes the local entities that can force a title back into Continue Watching.
     * [contentId] is the full movie id, [baseId] the id without the "tv_" prefix.
     */
    private suspend fun clearLocally(
        contentId: String,
        baseId: String,
        isMovie: Boolean,
        season: Int?,
        episode: Int?
    ): Boolean {
        val now = System.currentTimeMillis()
        // Each local step runs even if an earlier one threw; any single failure makes the overall
        // result false.
        var ok = true

        try {
            // A finished title stays WATCHED; any other status is reset to NOT_STARTED so clearing
            // progress never unmarks a completed title.
            val status = database.movieDao().getMovie(contentId)?.watchStatus.let { currentStatus ->
                when (currentStatus) {
                    "WATCHED" -> "WATCHED"
                    else -> "NOT_STARTED"
                }
            }
            database.movieDao().updateProgress(
                id = contentId,
                progress = 0.0,
                watchStatus = status,
                updatedAt = now
            )
            database.movieDao().updateLastAccess(contentId, null)
        } catch (e: Exception) {
            ok = false
        }

        if (!isMovie && season != null && episode != null) {
            try {
                database.episodeDao().updateLastWatched(baseId, season, episode, now)
            } catch (e: Exception) {
                ok = false
            }
        }

        try {
            // With baseId "123", season 2 and episode 5 the key is "tv:123:s2:e5"; a show missing
            // either number falls back to "movie:123".
            val playerStateKey = if (!isMovie && season != null && episode != null) {
                "tv:$baseId:s$season:e$episode"
            } else {
                "movie:$baseId"
            }
            database.playerStateDao().deleteByContentId(playerStateKey)
        } catch (e: Exception) {
            ok = false
        }
        
        // Purge from Watch Next (TV recommendations programs)
        try {
            // Watch Next is keyed by the full id, prefix included, unlike the episode and player
            // state rows.
            watchNextRepository.remove(contentId)
        } catch (e: Exception) {
            ok = false
        }

        return ok
    }

    data class ProgressRemovalResult(
        val localCleared: Boolean,
        val traktAttempted: Boolean,
        val traktCleared: Boolean,
        val simklAttempted: Boolean,
        val simklCleared: Boolean
    )
}
