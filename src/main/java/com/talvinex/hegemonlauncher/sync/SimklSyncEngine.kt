package com.talvinex.hegemonlauncher.sync

import com.talvinex.hegemonlauncher.api.simkl.SimklApi
import com.talvinex.hegemonlauncher.sync.models.MediaType
import com.talvinex.hegemonlauncher.sync.models.SyncResult
import com.talvinex.hegemonlauncher.sync.models.WatchedItem

class SimklSyncEngine(
    private val simklApi: SimklApi,
) {
    suspend fun syncWatchedMoviesIncremental(
        forceFullSync: Boolean,
    ): SyncResult<List<WatchedItem>> {
        return try {
            val context = fetchActivitiesBundle()
                ?: return SyncResult.Error(IllegalStateException("Simkl user not authenticated"))
            val moviesActivity = context.activities.movies
            // Completion time is preferred over watchedAt, matching the value stored below, so the
            // next run compares like with like.
            val moviesRemoteActivityAt = moviesActivity?.completed ?: moviesActivity?.watchedAt
            val currentState = context.state

            val watchedMoviesDidChange = isRemoteNewer(
                remoteAt = moviesRemoteActivityAt,
                localAt = currentState.moviesWatchedAt,
            )
            // A pending needsFullSync flag turns this run into a full sync; the flag is cleared
            // only after the fetch succeeds.
            val effectiveForceFullSync = forceFullSync || currentState.needsFullSync

            if (!effectiveForceFullSync && !currentState.needsFullSync && !watchedMoviesDidChange) {
                // Nothing was requested from the API, so the scanned count is zero.
                return SyncResult.NoChanges(0)
            }

            // A full sync requests everything; otherwise only entries since the last stored timestamp.
            val watchedMoviesResponse = simklApi.getWatchlist(
                type = "movies",
                extended = "full",
                dateFrom = if (effectiveForceFullSync) null else currentState.syncedAt ?: currentState.moviesWatchedAt,
                authorization = context.authHeader,
                clientId = clientId,
            )

            val movieItems = watchedMoviesResponse.movies
                .orEmpty()
                .mapNotNull { item ->
                    val watchedAt = parseIsoToMillis(item.lastWatchedAt ?: item.watchedAt) ?: return@mapNotNull null
                    val tmdbId = resolveTmdbId(item.movie.ids, "movie") ?: return@mapNotNull null
                    WatchedItem(
                        tmdbId = tmdbId,
                        title = item.movie.title,
                        watchedAt = watchedAt,
                        type = MediaType.MOVIE,
                        providerId = item.movie.ids.simkl?.toString(),
                        providerName = "Simkl",
                        imdbId = item.movie.ids.imdb,
                    )
                }
            // State is written only after the fetch succeeds. A thrown error skips this, so the
            // next run starts from the same point.
            updateSyncState(context) { state ->
                state.copy(
                    moviesWatchedAt = moviesActivity?.completed ?: moviesActivity?.watchedAt ?: state.moviesWatchedAt,
                    needsFullSync = false,
                )
            }
            SyncResult.Success(movieItems)
        } catch (throwable: Throwable) {
            SyncResult.Error(throwable.toException())
        }
    }

    suspend fun syncWatchedShowsIncremental(
        forceFullSync: Boolean,
    ): SyncResult<List<WatchedItem>> {
        return try {
            val context = fetchActivitiesBundle()
                ?: return SyncResult.Error(IllegalStateException("Simkl user not authenticated"))
            val showsActivity = context.activities.shows
            val animeActivity = context.activities.anime
            // Latest of the two activity timestamps
            val showsRemoteActivityAt = listOfNotNull(showsActivity?.watching, showsActivity?.completed).maxOrNull()
            val animeRemoteActivityAt = listOfNotNull(animeActivity?.watching, animeActivity?.completed).maxOrNull()
            val currentState = context.state

            val showsDidChange = isRemoteNewer(
                remoteAt = showsRemoteActivityAt,
                localAt = currentState.showsWatchedAt ?: currentState.watchedAt,
            )
            val animeDidChange = isRemoteNewer(
                remoteAt = animeRemoteActivityAt,
                localAt = currentState.animeWatchedAt ?: currentState.watchedAt,
            )
            val effectiveForceFullSync = forceFullSync || currentState.needsFullSync

            if (!effectiveForceFullSync && !currentState.needsFullSync && !showsDidChange && !animeDidChange) {
                return SyncResult.NoChanges(0)
            }

            val dateFrom = if (effectiveForceFullSync) {
                null
            } else {
                // Shows and anime share one lower bound, with the shows timestamp taking priority.
                currentState.showsWatchedAt ?: currentState.animeWatchedAt ?: currentState.watchedAt
            }

            val episodeItems = fetchWatchedShows("shows", dateFrom, context.authHeader)

            val animeEpisodes = fetchWatchedAnime("anime", dateFrom, context.authHeader)

            updateSyncState(context) { state ->
                state.copy(
                    showsWatchedAt = showsRemoteActivityAt ?: state.showsWatchedAt,
                    animeWatchedAt = animeRemoteActivityAt ?: state.animeWatchedAt,
                    needsFullSync = false,
                )
            }
            SyncResult.Success(episodeItems + animeEpisodes)
        } catch (throwable: Throwable) {
            SyncResult.Error(throwable.toException())
        }
    }

}
