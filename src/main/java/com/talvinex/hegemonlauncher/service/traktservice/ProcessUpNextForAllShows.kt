/*
 * Rebuilds each show's Up Next entry in two passes and returns how many shows it updated. The
 * first pass works from stored episode rows merged with the episodes supplied to the constructor.
 * The second pass works from Trakt playback (continue-watching) items. For each show, the
 * manager's computeUpNext result decides what gets written to the movie table; the result is
 * mirrored to Watch Next only when the progress owner is not LOCAL. processedShowIds carries state
 * from pass one into pass two so handled shows are skipped, and it also decides which cache keys
 * are evicted at the end.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.database.EpisodeEntity
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.database.parseTraktDate
import com.talvinex.hegemonlauncher.repository.WatchNextRepository
import com.talvinex.hegemonlauncher.sync.ProgressOwner
import com.talvinex.hegemonlauncher.sync.ProgressOwnerPreferences
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * Builds Up Next from watched shows and continue-watching.
 * Returns the number of shows whose progress was updated.
 */
internal class ProcessUpNextForAllShows(
    private val manager: TraktSyncManager,
    private val episodesByShow: Map<String, List<EpisodeEntity>>,
) {
    /**
     * Cancellation is checked before each show and each playback item; when the scope is no longer
     * active, the count reached so far is returned and the cache eviction step never runs.
     */
    suspend operator fun invoke(coroutineScope: CoroutineScope): Int {
        val database = MovieDatabase.getDatabase(manager.context)
        val movieDao = database.movieDao()
        val episodeDao = database.episodeDao()
        database.seasonDao()
        var updatedCount = 0
        val watchNextRepository = WatchNextRepository.obtain(manager.context)
        val owner = ProgressOwnerPreferences.currentOwner(manager.context)
        // Any owner other than LOCAL causes every progress write to also be upserted into, or
        // removed from, the Watch Next repository.
        val remoteTracking = owner != ProgressOwner.LOCAL

        val storedEpisodesByShow = episodeDao.getAllEpisodes().groupBy { it.showTraktId }

        val allEpisodesByShow = storedEpisodesByShow.toMutableMap()
        episodesByShow.forEach { (showTraktId, newEpisodes) ->
            val existingEpisodes = allEpisodesByShow[showTraktId] ?: emptyList()
            // distinctBy keeps the first occurrence, and stored rows come first, so a stored S1E2
            // wins over a newly supplied S1E2 for the same show.
            val merged = (existingEpisodes + newEpisodes).distinctBy { "${it.showTraktId}:${it.season}:${it.episode}" }
            allEpisodesByShow[showTraktId] = merged
        }

        if (storedEpisodesByShow.isNotEmpty()) {
            val watchedShowIds = manager.fetchWatchedShowIds()
            if (watchedShowIds.isNotEmpty()) {
                // Add watched shows that have stored episodes but no merged entry yet
                watchedShowIds.asSequence()
                    .filter { it !in allEpisodesByShow }
                    .mapNotNull { showTraktId -> storedEpisodesByShow[showTraktId]?.let { showTraktId to it } }
                    .take(manager.upNextShowLimit)
                    .forEach { (showTraktId, episodes) -> allEpisodesByShow[showTraktId] = episodes }
            }
        }

        // 1. Fetch Trakt progress (all in one paged pass)
        val playbackItems = mutableListOf<TraktListItem>()
        try {
            // Only the first page of up to 500 items is requested. Any exception leaves
            // playbackItems empty, and the passes still run.
            val paged = manager.getPlaybackProgressPaged(1, 500)
            if (paged != null && paged.items.isNotEmpty()) {
                playbackItems.addAll(paged.items)
            }
        } catch (e: Exception) {
            // Continue without playback progress
        }

        // Nothing to do when there are no episode-backed shows and no episode playback items;
        // non-episode playback types alone never trigger work.
        if (allEpisodesByShow.isEmpty() && playbackItems.none { it.type == "episode" }) {
            return 0
        }

        // Insertion-ordered set of show ids that pass two must skip and whose cache entries are
        // evicted afterwards.
        val processedShowIds = LinkedHashSet<String>()

        // 2. Unified processing logic for ALL shows
        for ((showTraktId, episodes) in allEpisodesByShow) {
            if (!coroutineScope.isActive) return updatedCount
            try {
                val tvId = "tv_$showTraktId"
                // Shows without a "tv_<id>" row in the movie table are skipped entirely and never
                // marked processed.
                movieDao.getMovie(tvId) ?: continue
                // Find the furthest episode based on its progress update time
                val latestWatched = episodes.maxByOrNull { it.progressUpdatedAt } ?: continue
                val showTitle = episodes.firstOrNull()?.showTitle ?: "Unknown"

                // Episode rows are read back from the database, so this check sees only stored
                // rows, not the newly supplied ones.
                val watchedEpisodes = episodeDao.getEpisodesForShow(showTraktId).filter { it.progress > 0.5 }
                if (watchedEpisodes.isNotEmpty()) {
                    val newestWatched = watchedEpisodes.maxBy { it.lastWatchedAt }
                    // Season and episode are packed as season*1000+episode, so S2E3 gives 2003 and
                    // ranks above S1E12 at 1012.
                    val latestPosition = latestWatched.season * 1000 + latestWatched.episode
                    val newestPosition = newestWatched.season * 1000 + newestWatched.episode
                    // Local progress is already at or beyond this point and more recent
                    if (newestPosition >= latestPosition && newestWatched.lastWatchedAt > latestWatched.progressUpdatedAt) {
                        processedShowIds.add(showTraktId)
                        continue
                    }
                }

                val result = manager.computeUpNext(showTraktId, latestWatched.showTmdbId)
                // Takes the later of the two timestamps; when both are zero or negative, the
                // current time is used instead.
                var updatedAt = max(latestWatched.progressUpdatedAt, latestWatched.lastWatchedAt)
                if (updatedAt <= 0L) {
                    updatedAt = System.currentTimeMillis()
                }
                when (result) {
                    is TraktSyncManager.UpNextResult.Next -> {
                        // The computed next episode is stored at progress 0.1 with status
                        // IN_PROGRESS.
                        movieDao.updateTvProgress(tvId, result.season, result.episode, 0.1, "IN_PROGRESS", updatedAt)
                        if (remoteTracking) {
                            watchNextRepository.upsertShowProgress(
                                tvId, result.season, result.episode, 0.1, owner, updatedAt
                            )
                        }
                        updatedCount++
                        processedShowIds.add(showTraktId)
                    }
                    TraktSyncManager.UpNextResult.Completed -> {
                        // When the show is finished, the latest watched episode is stored as fully
                        // watched, its Watch Next entry is dropped, and its Trakt playback entries
                        // are cleared.
                        movieDao.updateTvProgress(
                            tvId, latestWatched.season, latestWatched.episode, 100.0, "WATCHED", updatedAt
                        )
                        if (remoteTracking) {
                            watchNextRepository.remove(tvId)
                        }
                        manager.clearTraktPlaybackForShow(playbackItems, showTitle, showTraktId)
                        updatedCount++
                        processedShowIds.add(showTraktId)
                    }
                    // An Unknown result writes nothing and leaves the show unprocessed, so a
                    // playback item for it can still be handled in pass two.
                    TraktSyncManager.UpNextResult.Unknown -> Unit
                }
            } catch (e: Exception) {
                // Skip this show and continue with the next one
            }
        }

        // 3. Continue-watching items for shows not handled above
        for (item in playbackItems) {
            if (!coroutineScope.isActive) return updatedCount
            try {
                if (item.type != "episode") continue
                val show = item.show ?: continue
                val episode = item.episode ?: continue
                // Items need a show, an episode and a Trakt show id; an item missing any of these
                // is skipped.
                val showTraktId = show.ids.trakt?.toString() ?: continue
                val showTitle = show.title ?: "Unknown"
                // This also skips repeated playback items for a show already handled earlier in
                // this same loop.
                if (showTraktId in processedShowIds) continue

                val tvId = "tv_$showTraktId"
                movieDao.getMovie(tvId) ?: continue

                val result = manager.computeUpNext(showTraktId, show.ids.tmdb)
                // Uses the item's pause time as the update timestamp, falling back to the current
                // time when parsing yields zero or less.
                var pausedAt = parseTraktDate(item.pausedAt)
                if (pausedAt <= 0L) {
                    pausedAt = System.currentTimeMillis()
                }
                when (result) {
                    is TraktSyncManager.UpNextResult.Next -> {
                        movieDao.updateTvProgress(tvId, result.season, result.episode, 0.1, "IN_PROGRESS", pausedAt)
                        if (remoteTracking) {
                            watchNextRepository.upsertShowProgress(
                                tvId, result.season, result.episode, 0.1, owner, pausedAt
                            )
                        }
                        updatedCount++
                        processedShowIds.add(showTraktId)
                    }
                    TraktSyncManager.UpNextResult.Completed -> {
                        // Unlike pass one, the completed mark uses the episode from the playback
                        // item.
                        movieDao.updateTvProgress(tvId, episode.season, episode.number, 100.0, "WATCHED", pausedAt)
                        if (remoteTracking) {
                            watchNextRepository.remove(tvId)
                        }
                        manager.clearTraktPlaybackForShow(playbackItems, showTitle, showTraktId)
                        updatedCount++
                        processedShowIds.add(showTraktId)
                    }
                    TraktSyncManager.UpNextResult.Unknown -> {
                        // Fall back to the paused playback position
                        val progress = (item.progress ?: 0.0f).toDouble().coerceAtLeast(0.1)
                        movieDao.updateTvProgress(
                            tvId, episode.season, episode.number, progress, "IN_PROGRESS", pausedAt
                        )
                        if (remoteTracking) {
                            watchNextRepository.upsertShowProgress(
                                tvId, episode.season, episode.number, progress, owner, pausedAt
                            )
                        }
                        updatedCount++
                        processedShowIds.add(showTraktId)
                    }
                }
            } catch (e: Exception) {
                // Skip this item and continue with the next one
            }
        }

        // Refresh cached entries of the processed shows so the UI sees the changes
        try {
            // Keys are rebuilt as "tv_<id>". This includes shows skipped at the local-progress
            // check, even though nothing was written for them.
            if (processedShowIds.isNotEmpty()) {
                MovieCacheManager.getInstance(manager.context)
                    .evictMemoryCacheKeys(processedShowIds.map { "tv_$it" }.toSet())
            }
        } catch (e: Exception) {
            // Cache refresh failures are not fatal
        }

        // Counts only shows whose progress was actually written, not shows skipped at the
        // local-progress check.
        return updatedCount
    }
}
