/*
 * Turns local watched movies and shows into one Simkl add-to-history request, posts it, and
 * returns how many items the server reports as added. Episodes are grouped per season under their
 * show, and empty lists are sent as null. The serialized body is hashed and checked against
 * lastHistoryPushByHash, which is shared across calls on the provider, so an identical push within
 * 30 seconds returns NoChanges. Every exception, including the rethrown API failure, ends as
 * SyncResult.Error.
 */
package com.talvinex.hegemonlauncher.sync.providers

import com.talvinex.hegemonlauncher.api.simkl.SimklAddToHistoryRequest
import com.talvinex.hegemonlauncher.sync.models.SyncResult
import com.talvinex.hegemonlauncher.sync.models.WatchedItem
import com.talvinex.hegemonlauncher.sync.models.WatchedShow
import com.talvinex.hegemonlauncher.util.AppLogger
import com.google.gson.Gson
import java.security.MessageDigest

// Dedup guard: same payload within this window is silently dropped
private const val BULK_DEDUP_WINDOW_MS = 30_000L

suspend fun SimklSyncProvider.bulkMarkAsWatchedInvoke(
    movies: List<WatchedItem>,
    shows: List<WatchedShow>
): SyncResult<Int> {
    AppLogger.d(TAG, "bulkMarkAsWatched: ${movies.size} movies=${movies.map { it.tmdbId to it.title }}, ${shows.size} shows=${shows.map { it.tmdbId to it.title }}")
    return try {
        // Without an authorization header the function returns Error before building anything;
        // this return leaves the whole function, not only the try.
        val token = authManager.getAuthorizationHeader() ?: return SyncResult.Error(
            IllegalStateException("Simkl not authenticated")
        )

        // Movie ids come from simklIdsFromTmdb, while shows use buildSimklIds, which also passes
        // animeId as the Simkl id.
        val simklMovies = movies.map { item ->
            SimklAddToHistoryRequest.SimklHistoryMovie(
                title = item.title,
                ids = simklIdsFromTmdb(tmdbId = item.tmdbId, imdbId = item.imdbId),
                watched_at = epochMillisToString(item.watchedAt)
            )
        }

        val simklShows = shows.map { show ->
            // Group watched episodes by season number
            val simklSeasons = show.episodes.groupBy { it.season }.map { (tmdbSeason, episodes) ->
                val epData = episodes.map {
                    SimklAddToHistoryRequest.SimklHistoryShow.EpisodeData(number = it.episode)
                }
                SimklAddToHistoryRequest.SimklHistoryShow.SeasonData(
                    number = tmdbSeason,
                    episodes = epData.ifEmpty { null }
                )
            }
            // A show with no episodes gets null seasons, so only its ids and watched_at are sent.
            SimklAddToHistoryRequest.SimklHistoryShow(
                title = show.title,
                ids = buildSimklIds(tmdbId = show.tmdbId, imdbId = show.imdbId, simklId = show.animeId),
                seasons = simklSeasons.ifEmpty { null },
                watched_at = epochMillisToString(show.lastWatchedAt)
            )
        }

        // Since map keeps list sizes, this holds only when both inputs are empty; no hash is
        // stored and no request is made.
        if (simklMovies.isEmpty() && simklShows.isEmpty()) {
            AppLogger.d(TAG, "bulkMarkAsWatched: nothing to push")
            return SyncResult.NoChanges(0)
        }

        val request = SimklAddToHistoryRequest(
            movies = simklMovies.ifEmpty { null },
            shows = simklShows.ifEmpty { null },
            null
        )

        // Hash the serialized request body to detect repeated pushes
        val requestJson = Gson().toJson(request)
        // The key is the 64-character hex SHA-256 of the JSON, so the same items with a different
        // watched_at count as a new push.
        val hash = MessageDigest.getInstance("SHA-256")
            .digest(requestJson.toByteArray())
            .joinToString("") { "%02x".format(it) }
        val now = System.currentTimeMillis()
        val lastPush = lastHistoryPushByHash[hash]
        // Example: stored at 10,000 ms, a repeat at 35,000 ms is 25,000 ms later and skipped,
        // while one at 40,001 ms is sent.
        if (lastPush != null && now - lastPush < BULK_DEDUP_WINDOW_MS) {
            AppLogger.d(TAG, "bulkMarkAsWatched: request body unchanged within window, skipping")
            return SyncResult.NoChanges(0)
        }
        // The hash is stored before the request, so an identical body is skipped for 30 s while
        // this push runs and after it succeeds; a push that throws drops it again.
        lastHistoryPushByHash[hash] = now

        AppLogger.d(TAG, "bulkMarkAsWatched: POST /sync/history")

        // remove(hash, now) drops the entry only if it still holds this call's timestamp, so a
        // newer push of the same body keeps its own.
        val response = try {
            simklApi.addToHistory(
                request = request,
                authorization = token,
                clientId = clientId
            )
        } catch (e: Exception) {
            // A failed push is no repeat: a retry of the same items within the window is sent.
            lastHistoryPushByHash.remove(hash, now)
            throw e
        }

        // Log the full response for diagnostic purposes
        AppLogger.d(TAG, "bulkMarkAsWatched RESPONSE: ${Gson().toJson(response)}")
        response.added?.statuses?.forEach { status ->
            AppLogger.d(TAG, "bulkMarkAsWatched STATUS: ${Gson().toJson(status)}")
        }

        val movieAdded = response.added?.movies ?: 0
        val showAdded = response.added?.shows ?: 0
        val episodeAdded = response.added?.episodes ?: 0
        val statusCount = response.added?.statuses?.size ?: 0
        val notFoundEpisodes = response.not_found?.episodes?.size ?: 0
        val notFoundMovies = response.not_found?.movies?.size ?: 0
        val notFoundShows = response.not_found?.shows?.size ?: 0

        // Only added movies, shows and episodes count; statuses and not_found do not, so 2 movies,
        // 1 show and 5 episodes give 8.
        val syncedCount = movieAdded + showAdded + episodeAdded

        AppLogger.d(TAG, "bulkMarkAsWatched: movies=$movieAdded, shows=$showAdded, episodes=$episodeAdded, statuses=$statusCount, not_found (movies=$notFoundMovies, shows=$notFoundShows, episodes=$notFoundEpisodes)")
        AppLogger.i(TAG, "Bulk marked as watched: ${simklMovies.size} movies, ${simklShows.size} shows → synced $syncedCount items")

        // A response that adds nothing, even with not_found entries, is NoChanges rather than
        // Error.
        if (syncedCount > 0) {
            SyncResult.Success(syncedCount)
        } else {
            SyncResult.NoChanges(0)
        }
    } catch (e: Exception) {
        // Network and serialization failures end here as Error; a failed push has dropped its hash.
        AppLogger.e(TAG, "bulkMarkAsWatched FAILED: ${e.message}", e)
        SyncResult.Error(e)
    }
}
