package com.talvinex.hegemonlauncher.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talvinex.hegemonlauncher.database.EpisodeDao
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.model.WatchStatus
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.repository.WatchNextRepository
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.sync.ProgressOwner
import com.talvinex.hegemonlauncher.ui.player.EpisodeNavigationHelper
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.service.traktservice.syncEpisodeWatchedToTrakt
import com.talvinex.hegemonlauncher.service.traktservice.syncSeasonWatchedToTrakt
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ViewModel for managing episode watch status
 * 
 * For episode ids of the form "showId_S01E05", watch status is kept in the local episode database
 */
class EpisodeWatchStatusViewModel(
    context: Context
) : ViewModel() {
    
    companion object {
        private const val TAG = "EpisodeWatchStatusVM"

        /**
         * Example: "tv_1399_S01E05" splits into ["tv", "1399", "S01E05"] and yields ("1399", 1,
         * 5). The last segment must be exactly S<digits>E<digits>. A number too large for Int
         * throws, and that throw is turned into null.
         */
        fun parseEpisodeId(episodeId: String): Triple<String, Int, Int>? {
            return try {
                val parts = episodeId.split("_")
                if (parts.size < 2) return null
                val lastPart = parts.last()
                if (!lastPart.matches(Regex("S\\d+E\\d+"))) return null
                val seasonMatcher = Regex("S(\\d+)").find(lastPart)
                val episodeMatcher = Regex("E(\\d+)").find(lastPart)
                if (seasonMatcher == null || episodeMatcher == null) return null
                val seasonNumber = seasonMatcher.groupValues[1].toInt()
                val episodeNumber = episodeMatcher.groupValues[1].toInt()
                // Earlier segments are rejoined, so show ids containing underscores survive.
                // "_S01E05" yields an empty show id rather than null.
                val showId = parts.dropLast(1).joinToString("_")
                // Only one leading "tv_" is stripped, and only after rejoining.
                Triple(showId.removePrefix("tv_"), seasonNumber, episodeNumber)
            } catch (e: Exception) {
                null
            }
        }
    }
    
    private val appContext: Context = context.applicationContext
    
    private val episodeDao: EpisodeDao = MovieDatabase.getDatabase(appContext).episodeDao()
    private val movieRepository = MovieRepository(appContext)

    private suspend fun advanceLocalWatchNextAfterMarkedWatched(
        showId: String,
        seasonNumber: Int,
        episodeNumber: Int
    ) {
        try {
            // Watch Next is keyed by the prefixed id, while the parsed show id has "tv_" stripped.
            val movieId = "tv_$showId"
            val watchNextRepo = WatchNextRepository.obtain(appContext)
            val navHelper = EpisodeNavigationHelper(appContext)
            val next = navHelper.getNextEpisode(showId, seasonNumber, episodeNumber)
            val now = System.currentTimeMillis()
            if (next != null) {
                watchNextRepo.upsert(
                    movieId = movieId,
                    season = next.season,
                    episode = next.episode,
                    progress = 0.0,
                    owner = ProgressOwner.LOCAL,
                    interactionAt = now
                )
            } else {
                // With no next episode, for example after a finale, the show leaves Watch Next.
                watchNextRepo.remove(movieId)
            }
        } catch (e: Exception) {
            // Watch Next is best effort; failures are ignored
        }
    }
    
    /**
     * Get watch status for a local episode
     * @param episodeId Format: "showId_S01E05"
     */
    suspend fun getWatchStatus(episodeId: String): WatchStatus {
        // An id that does not parse reports NOT_STARTED instead of failing.
        val parsed = parseEpisodeId(episodeId) ?: return WatchStatus.NOT_STARTED
        return try {
            // The returned string is read as the status name. Null counts as NOT_STARTED.
            val status = episodeDao.findEpisode(parsed.second, parsed.third, parsed.first)?.watchStatus
            WatchStatus.fromString(status ?: "NOT_STARTED")
        } catch (e: Exception) {
            WatchStatus.NOT_STARTED
        }
    }
    
    /**
     * Mark all episodes in a season as watched or not watched
     * @param showId TMDB show id, optionally prefixed with "tv_"
     * @param seasonNumber Season number
     * @param watched true to mark as watched, false to mark as not watched
     * @return Number of episodes updated
     */
    suspend fun markSeasonWatchStatus(showId: String, seasonNumber: Int, watched: Boolean): Int {
        val cleanShowId = showId.removePrefix("tv_")
        
        // Get episodes in season
        val episodes = try {
            episodeDao.observeSeason(seasonNumber, cleanShowId).first()
        } catch (e: Exception) {
            return 0
        }
        
        // An empty season returns 0 before any Trakt call or listener notification.
        if (episodes.isEmpty()) return 0
        
        // Update each episode to reflect new watch status
        return try {
            for (episode in episodes) {
                // The time is taken per episode, so episodes in one season get slightly increasing
                // timestamps.
                val now = System.currentTimeMillis()
                if (watched) {
                    episodeDao.markWatched(cleanShowId, seasonNumber, episode.episode, now)
                } else {
                    episodeDao.updateLastPosition(cleanShowId, seasonNumber, episode.episode, now)
                }
            }
            
            // Sync the season with Trakt
            if (watched) {
                // withContext makes the caller wait for the Trakt calls, unlike the episode
                // toggle, which launches them and returns.
                withContext(AppDispatchers.IO) {
                    try {
                        val traktService = TraktService(appContext)
                        syncSeasonWatchedToTrakt(seasonNumber, traktService.syncManager, cleanShowId)
                        // This is nested so that a failed season mark skips the full sync, while a
                        // failed full sync is ignored on its own.
                        try {
                            val watchedEpisodes = episodeDao.getWatchedEpisodes(cleanShowId)
                            traktService.syncWatchedEpisodes(mapOf(cleanShowId to watchedEpisodes))
                        } catch (e: Exception) {
                            // Trakt sync failures do not affect local state
                        }
                    } catch (e: Exception) {
                        // Trakt sync failures do not affect local state
                    }
                }
            }
            
            // Update season watched count
            movieRepository.updateSeasonWatchedCount(seasonNumber, cleanShowId)

            // Notify listener about watch status change
            notifySeason(cleanShowId, seasonNumber, watched)

            // The count is the number of episodes fetched. Any failure in the block returns 0,
            // even after some rows were written.
            episodes.size
        } catch (e: Exception) {
            0
        }
    }
    
    private fun notifySeason(showId: String, seasonNumber: Int, watched: Boolean) {
        // The listener is captured now, so clearing it afterwards does not stop a notification
        // already launched.
        val listener = watchStatusChangeListener ?: return
        // The listener takes numeric ids. Non-numeric show ids skip notification silently.
        val showIdInt = showId.removePrefix("tv_").toIntOrNull() ?: return
        // Launched on IO so listener work and its errors never reach the caller.
        viewModelScope.launch(AppDispatchers.IO) {
            try {
                listener.setSeasonWatched(showIdInt, seasonNumber, watched)
            } catch (e: Exception) {
                // Listener failures are ignored
            }
        }
    }

    fun observeWatchStatus(episodeId: String): Flow<WatchStatus> {
        // An id that does not parse gets a single-value flow that never updates.
        val parsed = parseEpisodeId(episodeId)
            ?: return kotlinx.coroutines.flow.flowOf(WatchStatus.NOT_STARTED)
        return episodeDao.observeEpisode(parsed.second, parsed.first, parsed.third)
            .map { status ->
                WatchStatus.fromString(status?.watchStatus ?: "NOT_STARTED")
            }
    }
    
    /**
     * Listener for watch status changes
     */
    private var watchStatusChangeListener: WatchStatusChangeListener? = null
    
    fun setWatchStatusChangeListener(listener: WatchStatusChangeListener?) {
        watchStatusChangeListener = listener
    }
    
    /**
     * Toggle watch status for an episode
     * Toggles between WATCHED and NOT_STARTED
     *
     * @param episodeId Format: "showId_S01E05"
     */
    fun toggleWatchStatus(episodeId: String) {
        viewModelScope.launch {
            val parsed = parseEpisodeId(episodeId) ?: return@launch
            val showId = parsed.first
            val seasonNumber = parsed.second
            val episodeNumber = parsed.third
            
            try {
                val currentStatusStr = episodeDao.findEpisode(seasonNumber, episodeNumber, showId)?.watchStatus
                val currentStatus = WatchStatus.fromString(currentStatusStr ?: "NOT_STARTED")
                
                // Toggle between WATCHED and NOT_STARTED
                val newStatus = if (currentStatus == WatchStatus.WATCHED) {
                    WatchStatus.NOT_STARTED
                } else {
                    WatchStatus.WATCHED
                }
                
                if (newStatus == WatchStatus.WATCHED) {
                    episodeDao.markWatched(showId, seasonNumber, episodeNumber, System.currentTimeMillis())
                    // This is awaited before the season count and listener update, so Watch Next
                    // reflects the new state first.
                    advanceLocalWatchNextAfterMarkedWatched(showId, seasonNumber, episodeNumber)

                    // Sync the episode with Trakt in the background
                    launch(AppDispatchers.IO) {
                        try {
                            val traktService = TraktService(appContext)
                            traktService.syncManager.syncEpisodeWatchedToTrakt(showId, seasonNumber, episodeNumber)
                            try {
                                val watchedEpisodes = episodeDao.getWatchedEpisodes(showId)
                                traktService.syncWatchedEpisodes(mapOf(showId to watchedEpisodes))
                            } catch (e: Exception) {
                                // Trakt sync failures do not affect local state
                            }
                        } catch (e: Exception) {
                            // Trakt sync failures do not affect local state
                        }
                    }
                } else {
                    episodeDao.updateLastPosition(showId, seasonNumber, episodeNumber, System.currentTimeMillis())
                }
                
                // Update season watched count
                movieRepository.updateSeasonWatchedCount(seasonNumber, showId)

                // Notify listener about watch status change
                notifyEpisode(showId, seasonNumber, episodeNumber, newStatus == WatchStatus.WATCHED)
            } catch (e: Exception) {
                // Toggle failures leave the stored status unchanged
            }
        }
    }

    private fun notifyEpisode(showId: String, seasonNumber: Int, episodeNumber: Int, isWatched: Boolean) {
        val listener = watchStatusChangeListener ?: return
        val showIdInt = showId.removePrefix("tv_").toIntOrNull() ?: return
        viewModelScope.launch(AppDispatchers.IO) {
            try {
                listener.setEpisodeWatched(showIdInt, seasonNumber, episodeNumber, isWatched)
            } catch (e: Exception) {
                // Listener failures are ignored
            }
        }
    }
}
