/*
 * Reads, observes and toggles the watch status of titles in the local movie database, where a
 * title may be stored under its plain id or under that id prefixed with "tv_". Reads try the plain
 * id first and fall back to the "tv_" row. Writes update the plain row and retry with the "tv_"
 * key when no row changed. Each status change runs in viewModelScope: it sets isLoading, clears
 * error and writes the row, then updates the change notifier, the home-screen cache, the
 * movie-count cache and the Watch Next row, and may start a background Trakt sync and call the
 * optional listener. Failures in those follow-up steps are caught and only logged, so error mostly
 * reflects the database write.
 */
package com.talvinex.hegemonlauncher.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.model.WatchStatus
import com.talvinex.hegemonlauncher.repository.WatchNextRepository
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.service.traktservice.syncMovieWatchedToTrakt
import com.talvinex.hegemonlauncher.social.RecsGlue
import com.talvinex.hegemonlauncher.sync.LocalChangeNotifier
import com.talvinex.hegemonlauncher.ui.cache.HomeScreenCompositionCache
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class MovieWatchStatusViewModel(context: Context) : ViewModel() {

    /**
     * Only the application context is kept, and every singleton below receives it, so the
     * ViewModel does not hold on to the caller's context.
     */
    private val appContext: Context = context.applicationContext
    /**
     * Fetched once at construction; every read and write in this class goes through this DAO.
     */
    private val movieDao = MovieDatabase.getDatabase(appContext).movieDao()

    companion object {
        private const val TAG = "MovieWatchStatusVM"
    }

    /**
     * Set to true at the start of each mark coroutine and back to false in its finally block.
     */
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    /**
     * Cleared to null when a mark starts and set to the exception message on failure, which can
     * itself be null.
     */
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    // Sync watch status change listener
    private var watchStatusChangeListener: WatchStatusChangeListener? = null

    /**
     * Set watch status change listener
     *
     * The listener is notified after a title is marked as watched or unwatched
     */
    fun setWatchStatusChangeListener(listener: WatchStatusChangeListener?) {
        // Replaces any earlier listener; null detaches it. The mark paths copy the listener into a
        // local before using it, so a later change does not affect a call already in progress.
        watchStatusChangeListener = listener
        AppLogger.d(TAG, "Watch status change listener set: ${listener != null}")
    }

    suspend fun getWatchStatus(movieId: String): WatchStatus {
        // Any exception from the DAO is caught and yields NOT_STARTED, so callers cannot tell a
        // failed read from an unwatched title.
        return try {
            // First try to search by original ID
            var dbStatus = movieDao.getMovie(movieId)?.watchStatus

            // If not found and ID does not start with "tv_", try searching with "tv_" prefix
            if ((dbStatus == null || dbStatus.isBlank()) && !movieId.startsWith("tv_")) {
                val tvKey = "tv_$movieId"
                dbStatus = movieDao.getMovie(tvKey)?.watchStatus
            }

            WatchStatus.fromString(dbStatus)
        } catch (e: Exception) {
            AppLogger.e(TAG, "Failed to get watch status for $movieId: ${e.message}")
            WatchStatus.NOT_STARTED
        }
    }

    suspend fun getWatchedMovies(): List<String> {
        return try {
            // Returns the movieId of each row from getRecentMovies in the DAO's order. On failure
            // it returns an empty list.
            movieDao.getRecentMovies().map { it.movieId }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Failed to get watched movies: ${e.message}")
            emptyList()
        }
    }

    fun observeWatchStatus(movieId: String): Flow<WatchStatus> {
        // For an id without the "tv_" prefix, also observe the "tv_"-prefixed row
        // and prefer the plain row's status when it exists.
        val tvVariant = if (movieId.startsWith("tv_")) null else "tv_$movieId"
        return if (tvVariant == null) {
            movieDao.watchStatusFlow(movieId).map { WatchStatus.fromString(it) }
        } else {
            // combine emits only after both DAO flows have emitted, then again whenever either row
            // changes. Unlike getWatchStatus, the fallback to the "tv_" row happens only when the
            // plain status is null, not when it is blank.
            combine(
                movieDao.watchStatusFlow(movieId),
                movieDao.watchStatusFlow(tvVariant),
            ) { a, b -> WatchStatus.fromString(a ?: b) }
        }
    }

    /**
     * Observes the watch status of many ids at once.
     *
     * Like [observeWatchStatus] it also looks up the "tv_"-prefixed row and uses it
     * when the plain id has no status.
     *
     * Keys are returned WITHOUT the "tv_" prefix (the caller's own id).
     */
    fun observeWatchStatuses(movieIds: ArrayList<String>): Flow<Map<String, WatchStatus>> {
        // An empty input yields a single empty map without querying the DAO.
        if (movieIds.isEmpty()) return flowOf(emptyMap())
        // Expand each id with its "tv_" twin so both rows are queried together.
        val queryIds = ArrayList<String>(movieIds.size * 2)
        for (id in movieIds) {
            queryIds.add(id)
            if (!id.startsWith("tv_")) queryIds.add("tv_$id")
        }
        // Query in chunks of 500 ids and merge the results; a single chunk is used directly.
        val chunkFlows = queryIds.chunked(500).map { movieDao.moviesFlowByIds(it) }
        // When there are several chunks, combine waits for every chunk flow to emit once and
        // re-emits when any of them changes, concatenating all rows.
        val rowsFlow = if (chunkFlows.size == 1) chunkFlows[0]
        else combine(chunkFlows) { lists -> lists.flatMap { it } }
        return rowsFlow.map { rows ->
            val byId = HashMap<String, String?>(rows.size)
            // If the same movieId appears in more than one row, the last one read wins.
            for (row in rows) byId[row.movieId] = row.watchStatus
            val result = HashMap<String, WatchStatus>(movieIds.size)
            // Duplicate input ids collapse into one map key. For an id already starting with
            // "tv_", the fallback key was never queried, so only the exact row counts.
            for (id in movieIds) {
                // Prefer the exact id, fall back to the "tv_" variant —
                // mirrors what the per-card observeWatchStatus reports.
                val status = byId[id] ?: byId["tv_$id"]
                result[id] = WatchStatus.fromString(status)
            }
            result
        }
    }

    /**
     * 标记为观看中状态
     */
    private fun markAsInProgress(movieId: String) {
        // The work runs in viewModelScope, so the caller returns at once and the coroutine is
        // cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            try {
                _isLoading.value = true
                _error.value = null

                AppLogger.d(TAG, "Marking movie $movieId as IN_PROGRESS")

                // updateWatchStatusByIds returns the number of rows changed. Example: with no row
                // "55", the update changes 0 rows, so "tv_55" is updated and becomes targetId.
                // That happens even if the second update also changes nothing.
                val targetId = if (
                    movieDao.updateWatchStatusByIds("IN_PROGRESS", listOf(movieId)) == 0 &&
                    !movieId.startsWith("tv_")
                ) {
                    val tvKey = "tv_$movieId"
                    movieDao.updateWatchStatusByIds("IN_PROGRESS", listOf(tvKey))
                    tvKey
                } else movieId

                // Notify the local change tracker of the new status.
                try {
                    LocalChangeNotifier.getInstance(appContext)
                        ?.onMovieWatchStatusChanged(targetId, "IN_PROGRESS")
                } catch (_: Exception) {}
                // Invalidate movie count cache (when in-progress status changes)
                try {
                    MovieCacheManager
                        .getInstance(appContext)
                        .invalidateMovieCountCache()
                    AppLogger.d(TAG, "Movie count cache invalidated after marking as in-progress")
                } catch (_: Throwable) {}
                AppLogger.d(TAG, "IN_PROGRESS status marked for $movieId")
            } catch (e: Exception) {
                AppLogger.e(TAG, "Failed to mark $movieId as IN_PROGRESS: ${e.message}")
                _error.value = e.message
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * 更新HomeScreenCompositionCache中的观看状态
     * 确保缓存与数据库保持同步
     */
    private fun updateWatchStatusCache(movieId: String, status: WatchStatus) {
        try {
            // Both variants are updated whichever row was written. Example: "tv_9" gives baseId
            // "9" and updates {"9", "tv_9"}. Any failure is ignored.
            val baseId = movieId.removePrefix("tv_")
            HomeScreenCompositionCache.getOrCreate().updateWatchStatus(setOf(baseId, "tv_$baseId"), status)
        } catch (_: Throwable) {}
    }

    // Always fails: the error is reported through [error] and the loading flag is cleared.
    suspend fun batchMarkAsWatched() {
        try {
            throw NullPointerException()
        } catch (e: Exception) {
            AppLogger.e(TAG, "Batch mark as watched failed: ${e.message}")
            _error.value = e.message
        } finally {
            _isLoading.value = false
        }
    }

    fun toggleWatchStatus(movieId: String) {
        // The outer coroutine only reads the status and picks a branch; the write runs in a nested
        // launch. WATCHED becomes NOT_STARTED, and every other status becomes WATCHED. Because
        // getWatchStatus catches its own errors, a failed read counts as NOT_STARTED and leads to
        // marking the title watched.
        viewModelScope.launch {
            try {
                val currentStatus = getWatchStatus(movieId)

                // isMovie depends only on the prefix of the id passed in, not on which row the
                // update later hits.
                val isMovie = !movieId.startsWith("tv_")

                when (currentStatus) {
                    WatchStatus.WATCHED -> {
                        // 从已看 → 标记为未观看
                        viewModelScope.launch {
                            try {
                                _isLoading.value = true
                                _error.value = null

                                AppLogger.d(TAG, "Marking as NOT_STARTED: $movieId")

                                // 实际写入 DB - 区分电影和剧集
                                val targetMovieId = if (movieDao.updateWatchStatusByIds("NOT_STARTED", listOf(movieId)) == 0 && !movieId.startsWith("tv_")) {
                                    val tvKey = "tv_$movieId"
                                    movieDao.updateWatchStatusByIds("NOT_STARTED", listOf(tvKey))
                                    tvKey
                                } else movieId

                                // Reset progress to 0 and remove the item from the local Watch Next row.
                                try {
                                    movieDao.updateProgress(
                                        id = targetMovieId,
                                        progress = 0.0,
                                        watchStatus = "NOT_STARTED",
                                        updatedAt = System.currentTimeMillis()
                                    )
                                    WatchNextRepository
                                        .obtain(appContext)
                                        .remove(targetMovieId)
                                } catch (e: Exception) {
                                    AppLogger.w(TAG, "Resetting progress failed for $targetMovieId: ${e.message}")
                                }

                                // Passes the caller's id; updateWatchStatusCache adds the other
                                // variant itself.
                                updateWatchStatusCache(movieId, WatchStatus.NOT_STARTED)
                                try {
                                    MovieCacheManager
                                        .getInstance(appContext)
                                        .invalidateMovieCountCache()
                                    AppLogger.d(TAG, "Movie count cache invalidated after unwatched status change")
                                } catch (_: Throwable) {}
                                AppLogger.d(TAG, "NOT_STARTED status marked for $movieId")

                                val currentListener = watchStatusChangeListener
                                if (currentListener != null) {
                                    // The listener is called only when the id without "tv_" parses
                                    // as an Int, e.g. "tv_1399" → 1399, while "abc" skips it. The
                                    // call runs as a child coroutine on the IO dispatcher, and its
                                    // failure is only logged.
                                    movieId.removePrefix("tv_").toIntOrNull()?.let { tmdbId ->
                                        launch(AppDispatchers.getIO()) {
                                            try {
                                                currentListener.setMovieWatched(tmdbId, isMovie)
                                            } catch (e: Exception) {
                                                AppLogger.e(TAG, "Watch status listener failed for $tmdbId: ${e.message}")
                                            }
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                AppLogger.e(TAG, "Failed to mark $movieId as unwatched: ${e.message}")
                                _error.value = e.message
                            } finally {
                                _isLoading.value = false
                            }
                        }
                    }
                    else -> {
                    // 标记为已观看流程
                    viewModelScope.launch {
                        try {
                            _isLoading.value = true
                            _error.value = null

                            AppLogger.d(TAG, "Marking as WATCHED: $movieId")

                            // 实际写入 DB - 区分电影和剧集
                            val targetMovieId = if (movieDao.updateWatchStatusByIds("WATCHED", listOf(movieId)) == 0 && !movieId.startsWith("tv_")) {
                                // 电影插入失败，尝试剧集格式
                                val tvKey = "tv_$movieId"
                                movieDao.updateWatchStatusByIds("WATCHED", listOf(tvKey))
                                tvKey
                            } else movieId

                            // Notify the local change tracker of the new status.
                            try {
                                LocalChangeNotifier
                                    .getInstance(appContext)
                                    ?.onMovieWatchStatusChanged(targetMovieId, "WATCHED")
                            } catch (_: Exception) {
                            }
                            updateWatchStatusCache(movieId, WatchStatus.WATCHED)

                            // Notify the recommendation engine of the watch.
                            RecsGlue.onWatched(appContext, targetMovieId)

                            // For movies, remove the item from the local Watch Next row.
                            if (isMovie) {
                                try {
                                    WatchNextRepository
                                        .obtain(appContext)
                                        .remove(targetMovieId)
                                } catch (_: Exception) {
                                }
                            }

                            // Example: "tv_1399" → 1399. A non-numeric id gives null, which skips
                            // both the Trakt sync and the listener call.
                            val tmdbId = movieId.removePrefix("tv_").toIntOrNull()

                            AppLogger.w(TAG, "[toggleWatchStatus] PATCH SKIP branch; isMovie=$isMovie tmdbId=$tmdbId")

                            // Sync the watch to Trakt in the background.
                            if (tmdbId != null) {
                                // This child coroutine runs on the IO dispatcher; the finally
                                // block below may clear isLoading before it finishes. Its result
                                // is only logged and never reaches error.
                                launch(AppDispatchers.getIO()) {
                                    try {
                                        val tvService = TraktService(appContext)
                                        if (isMovie) {
                                            AppLogger.w(TAG, "[toggleWatchStatus] isMovie=true — delegating to syncManager for tmdbId=$tmdbId")
                                            // Movies are handed to syncMovieWatchedToTrakt with
                                            // the service's syncManager, which reports success as
                                            // a Boolean.
                                            val marked = syncMovieWatchedToTrakt(tvService.syncManager, tmdbId)
                                            if (marked) {
                                                AppLogger.d(TAG, "[toggleWatchStatus] movie marked watched for tmdbId=$tmdbId")
                                            } else {
                                                AppLogger.w(TAG, "[toggleWatchStatus] marking movie watched failed for tmdbId=$tmdbId")
                                            }
                                        } else {
                                            AppLogger.d(TAG, "[toggleWatchStatus] isMovie=false — running TV history sync path for tmdbId=$tmdbId")
                                            // Shows send every locally stored episode for the
                                            // show, looked up by the id as a string. That same
                                            // string is the map key passed to syncHistory.
                                            val episodes = MovieDatabase.getDatabase(appContext)
                                                .episodeDao()
                                                .getEpisodesByShow(tmdbId.toString())
                                            AppLogger.d(TAG, "[toggleWatchStatus] fetched ${episodes.size} episodes from local DB for tmdbId=$tmdbId")
                                            val synced = tvService.syncHistory(mapOf(tmdbId.toString() to episodes))
                                            AppLogger.d(TAG, "[toggleWatchStatus] syncHistory returned $synced for tmdbId=$tmdbId")
                                        }
                                    } catch (e: Exception) {
                                        AppLogger.e(TAG, "Trakt sync failed for $movieId: ${e.message}")
                                    }
                                }
                            }

                            // Invalidate movie count cache (when watch status changes)
                            try {
                                MovieCacheManager
                                    .getInstance(appContext)
                                    .invalidateMovieCountCache()
                            } catch (_: Throwable) {
                            }

                            AppLogger.d(TAG, "WATCHED marked for $movieId")

                            val currentListener = watchStatusChangeListener
                            // Needs both a listener and a numeric id. Like the Trakt sync, the
                            // call runs as an IO child and its failure is only logged.
                            if (currentListener != null && tmdbId != null) {
                                launch(AppDispatchers.getIO()) {
                                    try {
                                        currentListener.setShowWatched(tmdbId, isMovie)
                                    } catch (e: Exception) {
                                        AppLogger.e(TAG, "Watch status listener failed for $tmdbId: ${e.message}")
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            AppLogger.e(TAG, "Failed to mark $movieId as watched: ${e.message}")
                            _error.value = e.message
                        } finally {
                            _isLoading.value = false
                        }
                    }
                }
                }
            } catch (e: Exception) {
                // Catches only failures in reading the status or choosing a branch; errors inside
                // the nested mark coroutines are handled by their own catch blocks.
                AppLogger.e(TAG, "toggleWatchStatus failed for $movieId: ${e.message}")
                _error.value = e.message
            }
        }
    }
}
