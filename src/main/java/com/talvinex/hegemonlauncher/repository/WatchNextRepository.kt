/*
 * Keeps the local Watch Next table in step with playback progress and with a remote list of ids,
 * behind one shared repository reached through obtain. Writes go through upsert, which settles
 * clashes between owners by timestamp; reconcile deletes an owner's rows that the remote list no
 * longer holds; seedFromMoviesIfEmpty fills an empty table from the movie table. Every suspend
 * method runs on the IO dispatcher and catches its own exceptions, logging them and not
 * rethrowing.
 */
package com.talvinex.hegemonlauncher.repository

import android.content.Context
import com.talvinex.hegemonlauncher.database.MovieDao
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.database.WatchNextDao
import com.talvinex.hegemonlauncher.database.WatchNextEntity
import com.talvinex.hegemonlauncher.sync.ProgressOwner
import com.talvinex.hegemonlauncher.sync.ProgressOwnerPreferences
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.withContext

/**
 * Repository for the local "Watch Next" rows kept in the app database.
 */
class WatchNextRepository(private val context: Context) {

    /**
     * Chooses which local ids reconcile may delete: ids starting with "tv_" count as shows, and
     * all others count as movies.
     */
    internal enum class ReconcileScope {
        ALL,
        MOVIES_ONLY,
        SHOWS_ONLY
    }

    /**
     * Both DAOs are opened on first use, so building the repository does not touch the database.
     */
    private val dao: WatchNextDao by lazy { MovieDatabase.getDatabase(context).watchNextDao() }
    private val movieDao: MovieDao by lazy { MovieDatabase.getDatabase(context).movieDao() }

    companion object {
        private const val TAG = "WatchNextRepo"

        /** Upper bound on the ids bound in a single delete statement. */
        private const val SQL_BIND_CHUNK = 500

        @Volatile
        private var INSTANCE: WatchNextRepository? = null

        /**
         * Double-checked locking: the volatile read skips the lock once set, and the second check
         * inside the lock stops two racing callers from each building an instance. The application
         * context is kept so no Activity is held for the life of the process.
         */
        fun obtain(context: Context): WatchNextRepository {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: WatchNextRepository(context.applicationContext).also { INSTANCE = it }
            }
        }
    }

    suspend fun getIdsOnce(): List<String> = withContext(AppDispatchers.IO) {
        dao.getAllMovieIds()
    }

    /** Watch Next ids, newest first, as the table changes. */
    fun observeIds(): kotlinx.coroutines.flow.Flow<List<String>> = dao.observeAllMovieIds()

    /**
     * Deletes the owner's local rows within [scope] whose ids are missing from [remoteIds].
     * Returns the number of deleted rows, or 0 on failure.
     */
    internal suspend fun reconcile(
        owner: ProgressOwner,
        remoteIds: Set<String>,
        scope: ReconcileScope
    ): Int = withContext(AppDispatchers.IO) {
        try {
            val localAll = dao.getMovieIdsForOwner(owner.name)
            // Only the owner's own rows are considered, so another owner's entries are never
            // removed here.
            val scoped = localAll.filter { movieId ->
                when (scope) {
                    ReconcileScope.ALL -> true
                    ReconcileScope.MOVIES_ONLY -> !movieId.startsWith("tv_")
                    ReconcileScope.SHOWS_ONLY -> movieId.startsWith("tv_")
                }
            }
            if (scoped.isEmpty()) return@withContext 0

            val staleIds = scoped.filter { movieId -> movieId !in remoteIds }
            if (staleIds.isEmpty()) {
                AppLogger.d(TAG, "[WatchNextSync] watch_next_owner=${owner.name} action=reconcile scope=$scope deleted_count=0 reason=none local_count=${scoped.size}")
                return@withContext 0
            }

            var deleted = 0
            // Deletes run in slices of SQL_BIND_CHUNK to cap the bound parameters per statement.
            // For example, 1203 stale ids run as 500, 500 and 203, giving a count of 1203. The
            // count adds slice sizes rather than rows the DAO reports as deleted.
            staleIds.chunked(SQL_BIND_CHUNK).forEach { chunk ->
                dao.deleteByMovieIds(chunk)
                deleted += chunk.size
            }
            AppLogger.d(
                TAG,
                "[WatchNextSync] watch_next_owner=${owner.name} action=reconcile scope=$scope deleted_count=$deleted reason=remote_missing sample=${staleIds.take(5)} stale_total=${staleIds.size}"
            )
            deleted
        } catch (e: Exception) {
            AppLogger.e(TAG, "[WatchNextSync] watch_next_owner=${owner.name} action=reconcile failed: ${e.message}")
            0
        }
    }

    suspend fun remove(movieId: String): Unit = withContext(AppDispatchers.IO) {
        try {
            // The lookup decides whether a row existed, so the log line is written only for a real
            // removal.
            val deleted = if (dao.getByMovieId(movieId) != null) { dao.deleteByMovieId(movieId); 1 } else 0
            if (deleted > 0) {
                AppLogger.d(TAG, "[WatchNextSync] watch_next_owner=local action=remove movie_id=$movieId deleted_count=$deleted reason=local_remove")
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Remove failed: ${e.message}")
        }
    }

    suspend fun upsert(
        movieId: String,
        season: Int? = null,
        episode: Int? = null,
        progress: Double,
        owner: ProgressOwner,
        interactionAt: Long
    ): Unit = withContext(AppDispatchers.IO) {
        try {
            val existing = dao.getByMovieId(movieId)
            // For example, 130.0 is stored as 100.0 and -5.0 as 0.0.
            val clampedProgress = progress.coerceIn(0.0, 100.0)
            // A timestamp of zero or less is replaced by the current time, so such a write nearly
            // always counts as the newest.
            val absoluteAt = if (interactionAt > 0L) interactionAt else System.currentTimeMillis()
            if (existing == null) {
                dao.upsert(
                    WatchNextEntity(
                        movieId = movieId,
                        season = season,
                        episode = episode,
                        progress = clampedProgress,
                        sortedAt = absoluteAt,
                        owner = owner.name,
                        remoteUpdatedAt = absoluteAt
                    )
                )
                AppLogger.d(TAG, "[WatchNextSync] watch_next_owner=${owner.name} action=upsert movie_id=$movieId")
            } else if (existing.owner == owner.name || absoluteAt >= existing.remoteUpdatedAt) {
                val updated = existing.copy(
                    season = season,
                    episode = episode,
                    progress = clampedProgress,
                    sortedAt = absoluteAt,
                    owner = owner.name,
                    remoteUpdatedAt = absoluteAt
                )
                // When the sort time is unchanged, only the progress fields are written through
                // the DAO's narrower update, and no log line is written.
                if (absoluteAt == existing.sortedAt) {
                    dao.upsertProgress(movieId, season, episode, clampedProgress, owner.name, absoluteAt)
                } else {
                    dao.upsert(updated)
                    AppLogger.d(TAG, "[WatchNextSync] watch_next_owner=${owner.name} action=upsert movie_id=$movieId")
                }
            } else {
                AppLogger.d(TAG, "[WatchNextSync] watch_next_owner=${owner.name} action=upsert skipped movie_id=$movieId reason=older_than_remote")
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Upsert failed: ${e.message}")
        }
    }

    suspend fun upsertProgress(
        movieId: String,
        progress: Double,
        owner: ProgressOwner,
        updatedAt: Long
    ) {
        // Passes null season and episode, which the full replace path then copies onto an existing
        // row.
        upsert(movieId, null, null, progress, owner, updatedAt)
    }

    suspend fun seedFromMoviesIfEmpty(): Unit = withContext(AppDispatchers.IO) {
        try {
            // Seeding continues only when the table holds no rows.
            val cleared = dao.countAll()
            // The count is of existing rows. Any row at all stops seeding, so a table the user has
            // only partly filled is never topped up.
            if (cleared > 0) return@withContext

            val tvIds = movieDao.getTvMovies()
            if (tvIds.isEmpty()) {
                AppLogger.d(TAG, "[WatchNextSync] action=repair inserted_count=0 reason=no_movies")
                return@withContext
            }

            val owner = ProgressOwnerPreferences.currentOwner(context)
            val seedNow = System.currentTimeMillis()
            // The entities are built from the rows this second query returns, so ids it does not
            // find are left out.
            val returnedRows = movieDao.getMoviesByMovieIds(tvIds.map { it.movieId })
            val entities = returnedRows.map { movie ->
                WatchNextEntity(
                    movieId = movie.movieId,
                    season = movie.seasonNumber,
                    episode = movie.episodeNumber,
                    progress = movie.progress,
                    sortedAt = if (movie.progressUpdatedAt > 0L) movie.progressUpdatedAt else seedNow,
                    owner = owner.name,
                    remoteUpdatedAt = movie.progressUpdatedAt
                )
            }
            if (entities.isEmpty()) return@withContext

            dao.upsertAll(entities)
            AppLogger.d(TAG, "[WatchNextSync] watch_next_owner=${owner.name} action=repair inserted_count=${entities.size} reason=local_seed")
        } catch (e: Exception) {
            AppLogger.e(TAG, "Seed from movies failed: ${e.message}")
        }
    }
}
