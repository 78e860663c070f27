/*
 * Runs on the IO dispatcher in three stages. It refreshes the shared connected flag from the
 * stored token, applies watched movies from the incremental sync, then writes in-progress movies
 * and shows to the movie table and Watch Next while collecting their ids. A failing item is only
 * logged, but a failing stage clears ok. Watch Next is reconciled against the collected ids only
 * while ok is still true, so reconcile never receives an id set from a failed fetch.
 */
package com.talvinex.hegemonlauncher.jobs.types

import android.content.Context
import com.talvinex.hegemonlauncher.api.simkl.SimklApi
import com.talvinex.hegemonlauncher.api.simkl.SimklTokenStorage
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.jobs.Job
import com.talvinex.hegemonlauncher.jobs.JobPriority
import com.talvinex.hegemonlauncher.jobs.JobType
import com.talvinex.hegemonlauncher.jobs.managers.SimklSyncManager
import com.talvinex.hegemonlauncher.repository.WatchNextRepository
import com.talvinex.hegemonlauncher.sync.ProgressOwner
import com.talvinex.hegemonlauncher.sync.SimklSyncEngine
import com.talvinex.hegemonlauncher.sync.UnifiedSyncBridgeFactory
import com.talvinex.hegemonlauncher.sync.models.MediaType
import com.talvinex.hegemonlauncher.sync.models.ProgressItem
import com.talvinex.hegemonlauncher.sync.models.SyncResult
import com.talvinex.hegemonlauncher.sync.syncInProgressMovies
import com.talvinex.hegemonlauncher.sync.syncInProgressShows
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.SecureStorage
import kotlinx.coroutines.withContext

/**
 * Background SIMKL sync: pulls watched movies and in-progress items (activities-driven,
 * incremental) and writes them into the local movie table and Watch Next, SIMKL as owner.
 * Returns true when every step succeeded or had nothing to do.
 */
class SimklProgressSyncJob(private val context: Context?) : Job() {

    companion object {
        /**
         * Five minutes; within this class only the label reads it.
         */
        const val DEFAULT_INTERVAL_MINUTES = 5L
        private const val TAG = "SimklProgressSyncJob"
    }

    override val type = JobType.SIMKL_PROGRESS_SYNC
    override val priority = JobPriority.LOW
    override val canBePaused = true
    override val canBeCancelled = true
    override val fragment: String = "simkl_sync_homescreen"
    override val label: String
        get() = "SimklProgressSync(interval=${DEFAULT_INTERVAL_MINUTES}m, fragment=$fragment)"

    /**
     * Built on first use. execute returns before touching these when context is null, so
     * requireNotNull only runs with a context present.
     */
    private val simklApi: SimklApi by lazy { UnifiedSyncBridgeFactory.createSimklApi(requireNotNull(context)) }
    private val tokenStorage: SimklTokenStorage by lazy { SimklTokenStorage(SecureStorage(requireNotNull(context))) }
    private val syncEngine: SimklSyncEngine by lazy { SimklSyncEngine(simklApi, requireNotNull(context)) }

    override suspend fun execute(): Boolean = withContext(AppDispatchers.IO) {
        val ctx = context ?: return@withContext false
        // The shared flag is rewritten on every run. A null or blank token counts as disconnected,
        // and a skipped run still returns true.
        SimklSyncManager.isSimklConnected = !tokenStorage.getAccessToken().isNullOrBlank()
        if (!SimklSyncManager.isSimklConnected) {
            AppLogger.d(TAG, "Simkl not connected, skipping")
            return@withContext true
        }
        var ok = true
        val db = MovieDatabase.getDatabase(ctx)
        val movieDao = db.movieDao()
        val watchNext = WatchNextRepository.obtain(ctx)

        when (val movies = syncEngine.syncWatchedMoviesIncremental(false)) {
            is SyncResult.Success -> for (item in movies.data) {
                throwIfCancelled()
                try {
                    val id = item.tmdbId.toString()
                    val local = movieDao.getProgressUpdatedAt(id)
                    // Newer local progress wins: local 2000 against a remote watchedAt of 1500
                    // skips the item, while equal times are applied.
                    if (local != null && local > item.watchedAt) continue
                    movieDao.updateProgress(id, 100.0, "WATCHED", item.watchedAt)
                    watchNext.remove(id)
                } catch (e: Exception) {
                    AppLogger.w(TAG, "watched movie ${item.tmdbId} not applied: ${e.message}")
                }
            }
            is SyncResult.Error -> ok = false
            is SyncResult.NoChanges -> Unit
        }

        val remoteIds = mutableSetOf<String>()
        // Both fetches run before the loop. An Error clears ok and skips only that result's items;
        // the other list is still applied.
        for (result in listOf<SyncResult<*>>(syncEngine.syncInProgressMovies(), syncEngine.syncInProgressShows())) {
            if (result is SyncResult.Error<*>) { ok = false; continue }
            // NoChanges, or data that is not a list, yields no items; entries of other types are
            // dropped.
            val items = ((result as? SyncResult.Success<*>)?.data as? List<*>).orEmpty().filterIsInstance<ProgressItem>()
            for (item in items) {
                try {
                    // Progress is clamped first, so 104 becomes 100 and counts as WATCHED, while
                    // -3 becomes 0 and stays IN_PROGRESS.
                    val progress = item.progress.coerceIn(0.0, 100.0)
                    val status = if (progress >= 100.0) "WATCHED" else "IN_PROGRESS"
                    if (item.mediaType == MediaType.MOVIE) {
                        val id = item.tmdbId.toString()
                        remoteIds += id
                        movieDao.updateProgress(id, progress, status, item.updatedAt)
                        watchNext.upsertProgress(id, progress, ProgressOwner.SIMKL, item.updatedAt)
                    } else {
                        // Shows are keyed "tv_<tmdbId>" and movies by the plain id. The key is
                        // added before the season and episode checks, so a show missing either
                        // still counts as remote even though nothing is written for it.
                        val id = "tv_${item.tmdbId}"
                        remoteIds += id
                        val season = item.seasonNumber ?: continue
                        val episode = item.episodeNumber ?: continue
                        movieDao.updateResumePoint(id, season, episode, progress, status, item.updatedAt)
                        watchNext.upsert(id, season, episode, progress, ProgressOwner.SIMKL, item.updatedAt)
                    }
                } catch (e: Exception) {
                    AppLogger.w(TAG, "progress ${item.tmdbId} not applied: ${e.message}")
                }
            }
        }
        if (ok) watchNext.reconcile(ProgressOwner.SIMKL, remoteIds, WatchNextRepository.ReconcileScope.ALL)
        AppLogger.d(TAG, "Simkl sync finished ok=$ok")
        // The run's result is false if any stage errored.
        ok
    }
}
