/*
 * Reads and writes the movies table through Room, which generates the annotated abstract queries;
 * the concrete methods add chunking, upsert and merge logic on top of them. Each row has a local
 * integer id and a string movie_id; most writes match rows on movie_id, while movie_details rows
 * point at the integer id. Upserts first insert with IGNORE, then update the row found by
 * movie_id, so the local id of an existing row is kept. The preserving variants read the stored
 * rows first and pass each one through mergeMovieEntities, so local progress, artwork, ratings and
 * timestamps survive an incoming refresh. Id lists meant for IN clauses are split into chunks of
 * SQL_BIND_CHUNK before binding.
 */
package com.talvinex.hegemonlauncher.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.talvinex.hegemonlauncher.cache.MovieEntityMerger
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.flow.Flow

/**
 * The class is abstract so that Room can implement the annotated queries, while the open and final
 * methods hold logic that calls those generated queries.
 */
@Dao
abstract class MovieDao {

    // --- query ---
    @Query("SELECT * FROM movies WHERE movie_id = :id")
    abstract suspend fun getMovieCache(id: String): MovieEntity?

    @Query("SELECT * FROM movies WHERE movie_id = :id")
    abstract suspend fun findMovieById(id: String): MovieEntity?

    open suspend fun getMovie(id: String): MovieEntity? {
        val movie = findMovieById(id)
        // Returns the same row as findMovieById; the only extra step is a debug log for rows whose
        // media_type is tv.
        if (movie != null && movie.mediaType == "tv") {
            AppLogger.d("MovieDao", { "getMovie: TV movieId=${movie.movieId} season=${movie.seasonNumber} ep=${movie.episodeNumber}" })
        }
        return movie
    }

    /**
     * Gives the local primary key for a movie_id, or null when no row has that movie_id.
     * upsertMovieRow uses it after an insert conflict.
     */
    @Query("SELECT id FROM movies WHERE movie_id = :id")
    abstract suspend fun findMovieRowId(id: String): Int?

    @Query("SELECT movie_id, last_fanart_attempt_at FROM movies WHERE movie_id IN (:ids)")
    abstract suspend fun getFanartAttemptRows(ids: List<String>): List<FanartAttemptRow>

    /**
     * Result rows arrive in database order, one chunk after another, not in the order of ids. Ids
     * with no row are simply absent from the result.
     */
    suspend fun getFanartAttemptTimestamps(ids: List<String>): List<FanartAttemptRow> = chunkedQuery(ids) { getFanartAttemptRows(it) }

    /** Recommendation candidates: the most popular cached titles with their cast and director. */
    @Query("SELECT m.movie_id, m.genre_ids, m.original_language, m.release_date, m.rating, m.vote_count, m.popularity, d.cast_json, d.director FROM movies m LEFT JOIN movie_details d ON d.movie_id = m.id ORDER BY m.popularity DESC LIMIT :limit")
    abstract suspend fun getCandidateRows(limit: Int): List<CandidateSourceRow>

    /**
     * Reads the same columns as getCandidateRows but only for the given movie_ids, with no
     * ordering and no limit. Because of the LEFT JOIN, cast_json and director are null when a
     * movie has no detail row.
     */
    @Query("SELECT m.movie_id, m.genre_ids, m.original_language, m.release_date, m.rating, m.vote_count, m.popularity, d.cast_json, d.director FROM movies m LEFT JOIN movie_details d ON d.movie_id = m.id WHERE m.movie_id IN (:ids)")
    abstract suspend fun getCandidateRowsByIds(ids: List<String>): List<CandidateSourceRow>

    /** Titles with a taste signal: watched or started, or on the watchlist. */
    @Query("SELECT m.movie_id, m.genre_ids, m.original_language, m.release_date, m.rating, m.vote_count, m.watch_status, m.progress, m.progress_updated_at, m.in_watchlist, d.cast_json, d.director FROM movies m LEFT JOIN movie_details d ON d.movie_id = m.id WHERE m.watch_status != 'NOT_STARTED' OR m.progress > 0 OR m.in_watchlist = 1")
    abstract suspend fun getTasteSourceRows(): List<TasteSourceRow>

    /**
     * The ids are matched against the local id column, not movie_id.
     */
    suspend fun getMoviesByIds(ids: List<String>): List<MovieEntity> = chunkedQuery(ids) { loadMoviesByIds(it) }
    @Query("SELECT * FROM movies WHERE id IN (:ids)")
    abstract suspend fun loadMoviesByIds(ids: List<String>): List<MovieEntity>

    /**
     * Runs the block once per chunk and adds up the returned counts. For example, 1,200 ids run as
     * chunks of 500, 500 and 200, and the result is the sum of the three counts.
     */
    suspend fun <T> chunkedUpdate(ids: List<T>, block: suspend (List<T>) -> Int): Int {
        // An empty list returns 0 without calling the block, so no statement runs with an empty IN
        // list.
        if (ids.isEmpty()) return 0
        if (ids.size <= SQL_BIND_CHUNK) return block(ids)
        return ids.chunked(SQL_BIND_CHUNK).sumOf { block(it) }
    }

    @Query("SELECT COUNT(*) FROM movies WHERE id = :id")
    abstract suspend fun getMovieRowCount(id: Int): Int

    @Query("SELECT * FROM movies WHERE movie_id IN (:ids)")
    abstract suspend fun loadMoviesByMovieIds(ids: List<String>): List<MovieEntity>

    suspend fun getMoviesByMovieIds(ids: List<String>): List<MovieEntity> = chunkedQuery(ids) { loadMoviesByMovieIds(it) }

    /**
     * An open alias of getMoviesByMovieIds.
     */
    open suspend fun findMoviesByMovieIds(ids: List<String>): List<MovieEntity> = getMoviesByMovieIds(ids)

    /**
     * Room re-runs this query and emits a new list whenever the movies table changes.
     */
    @Transaction
    @Query("SELECT * FROM movies WHERE id IN (:ids)")
    abstract fun moviesFlowByIds(ids: List<String>): Flow<List<MovieEntity>>

    @Query("SELECT * FROM movies ORDER BY timestamp DESC")
    abstract suspend fun getAllMovies(): List<MovieEntity>

    @Query("SELECT COUNT(*) FROM movies")
    abstract suspend fun getMovieCount(): Int

    /**
     * Emits null while no row has this movie_id, and emits again whenever the table changes.
     */
    @Query("SELECT * FROM movies WHERE movie_id = :id")
    abstract fun getMovieFlow(id: String): Flow<MovieEntity?>
    
    @Query("SELECT * FROM movies WHERE in_watchlist = 1 ORDER BY timestamp DESC")
    abstract suspend fun getWatchlistMovies(): List<MovieEntity>

    /**
     * Only clears the flag; the rows themselves stay in the table.
     */
    @Query("UPDATE movies SET in_watchlist = 0 WHERE in_watchlist = 1")
    abstract suspend fun clearWatchlist()

    @Query("UPDATE movies SET in_collection = 0 WHERE in_collection = 1")
    abstract suspend fun clearCollection()

    /**
     * Counts rows whose progress is at or above the threshold, across all media types.
     */
    @Query("SELECT COUNT(*) FROM movies WHERE progress >= :progress")
    abstract suspend fun getProgressCount(progress: Double): Int
    
    @Query("SELECT watch_status FROM movies WHERE movie_id = :id")
    abstract fun watchStatusFlow(id: String): Flow<String?>
    
    /**
     * If several rows share a tmdb_id, only one of them is returned.
     */
    @Query("SELECT * FROM movies WHERE tmdb_id = :tmdbId")
    abstract suspend fun getMovieByTmdbId(tmdbId: String): MovieEntity?

    @Query("SELECT * FROM movies WHERE watch_status = 'WATCHED' AND in_collection = 1 ORDER BY timestamp DESC")
    abstract suspend fun getWatchedMovies(): List<MovieEntity>

    /**
     * Matches the literal media_type tv, the same value the TV logging branches below test for.
     */
    @Query("SELECT * FROM movies WHERE media_type = 'tv' ORDER BY timestamp DESC")
    abstract suspend fun getTvMovies(): List<MovieEntity>

    @Query("SELECT * FROM movies WHERE watch_status = :status ORDER BY timestamp DESC")
    abstract suspend fun getMoviesByStatus(status: String): List<MovieEntity>

    /**
     * Returns at most 20 rows, newest timestamp first.
     */
    @Query("SELECT * FROM movies ORDER BY timestamp DESC LIMIT 20")
    abstract suspend fun getRecentMovies(): List<MovieEntity>

    // --- insert / update / delete ---
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract suspend fun insertMovieRow(movie: MovieEntity): Long

    /**
     * Room returns -1 from an IGNORE insert when the row was not inserted. In that case the
     * existing row is looked up by movie_id and overwritten with the incoming values under its own
     * local id, so the result is the row id either way.
     */
    suspend fun upsertMovieRow(movie: MovieEntity): Long {
        // The id is cleared so that the caller's id value is never used as the key for the insert.
        val insertedId = insertMovieRow(movie.copy(id = 0))
        if (insertedId != -1L) return insertedId
        val existingId = findMovieRowId(movie.movieId)
            ?: run {
                AppLogger.w("MovieDao", { "upsertMovieRow: no row found for movieId=${movie.movieId} after insert conflict" })
                // Returns -1 when the insert was ignored but no row with this movie_id exists
                // either; nothing is written in that case.
                return -1L
            }
        updateMovieRow(movie.copy(id = existingId))
        return existingId.toLong()
    }

    @Query("UPDATE movies SET timestamp = :timestamp WHERE movie_id = :id")
    abstract suspend fun updateTimestamp(id: String, timestamp: Long)

    /**
     * Has no WHERE clause, so every row in the table gets this status.
     */
    @Query("UPDATE movies SET watch_status = :status")
    abstract suspend fun updateAllStatus(status: String)

    @Query("UPDATE movies SET watch_status = :watchStatus WHERE movie_id = :movieId")
    abstract suspend fun updateWatchStatus(movieId: String, watchStatus: String)

    /**
     * Writes only this one column; no merge rules apply.
     */
    @Query("UPDATE movies SET landscape_poster = :landscapePoster WHERE movie_id = :movieId")
    abstract suspend fun updateLandscapePoster(movieId: String, landscapePoster: String)

    /**
     * Applies only when the stored progress_updated_at is not newer than updatedAt, so equal
     * timestamps still apply. For example, stored 1000 and incoming 900 changes 0 rows. COALESCE
     * keeps the current watch_status when watchStatus is null.
     */
    @Query("UPDATE movies SET progress = :progress, watch_status = COALESCE(:watchStatus, watch_status), progress_updated_at = :updatedAt WHERE movie_id = :id AND progress_updated_at <= :updatedAt")
    abstract suspend fun updateProgressRow(id: String, progress: Double, watchStatus: String?, updatedAt: Long): Int

    /**
     * The conditional update and the follow-up timestamp read run in one transaction.
     */
    @Transaction
    open suspend fun updateProgress(id: String, progress: Double, watchStatus: String?, updatedAt: Long): Int {
        val rows = updateProgressRow(id, progress, watchStatus, updatedAt)
        // Zero rows means either that no row has this id or that the stored timestamp is newer;
        // the extra read only decides whether to log.
        if (rows == 0) {
            val current = getProgressUpdatedAt(id)
            // A null timestamp means there is no such row, so nothing is logged for a missing
            // movie.
            if (current != null && current > updatedAt) {
                AppLogger.d("MovieDao", { "updateProgress: stale update rejected for movieId=$id (existing=$current, incoming=$updatedAt)" })
            }
        }
        return rows
    }

    /**
     * Uses the same staleness guard as updateProgressRow, and also sets season and episode in the
     * same statement.
     */
    @Query("UPDATE movies SET season_number = :seasonNumber, episode_number = :episodeNumber, progress = :progress, watch_status = COALESCE(:watchStatus, watch_status), progress_updated_at = :updatedAt WHERE movie_id = :id AND progress_updated_at <= :updatedAt")
    abstract suspend fun updateResumePointRow(id: String, seasonNumber: Int, episodeNumber: Int, progress: Double, watchStatus: String?, updatedAt: Long): Int

    @Transaction
    open suspend fun updateResumePoint(id: String, seasonNumber: Int, episodeNumber: Int, progress: Double, watchStatus: String?, updatedAt: Long): Int {
        val rows = updateResumePointRow(id, seasonNumber, episodeNumber, progress, watchStatus, updatedAt)
        // The same no-row versus stale distinction as in updateProgress, used only for logging.
        if (rows == 0) {
            val current = getProgressUpdatedAt(id)
            if (current != null && current > updatedAt) {
                AppLogger.d("MovieDao", { "updateResumePoint: stale update rejected for movieId=$id (existing=$current, incoming=$updatedAt)" })
            }
        }
        return rows
    }

    @Query("SELECT progress_updated_at FROM movies WHERE movie_id = :id")
    abstract suspend fun getProgressUpdatedAt(id: String): Long?

    @Query("UPDATE movies SET timestamp = :timestamp WHERE movie_id = :id")
    abstract suspend fun updateLastAccess(id: String, timestamp: Long?)

    /**
     * Writes the same count into every row whose status is WATCHED.
     */
    @Query("UPDATE movies SET watchedEpisodeCount = :count WHERE watch_status = 'WATCHED'")
    abstract suspend fun updateWatchedCount(count: Int)

    @Query("DELETE FROM movies WHERE movie_id = :id")
    abstract suspend fun deleteMovieRow(id: String)

    /**
     * Deletes only the movies row with this movie_id.
     */
    open suspend fun deleteMovie(id: String) {
        deleteMovieRow(id)
    }

    @Query("DELETE FROM movies WHERE movie_id IN (:movieIds)")
    abstract suspend fun deleteMoviesByMovieIds(movieIds: List<String>)

    /**
     * Deletes rows older than beforeTime. It also deletes, whatever their age, rows that are in
     * neither the collection nor the watchlist and have no tmdb_id. Returns the number of rows
     * deleted.
     */
    @Query("DELETE FROM movies WHERE timestamp < :beforeTime OR (in_collection = 0 AND in_watchlist = 0 AND tmdb_id IS NULL)")
    abstract suspend fun deleteOlderThan(beforeTime: Long): Int

    open suspend fun clearExpiredCache(beforeTime: Long): Int = deleteOlderThan(beforeTime)

    /**
     * Returns one id per input row, in input order, with -1 for each row the IGNORE strategy
     * skipped.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract suspend fun insertMovieRows(movies: ArrayList<MovieEntity>): List<Long>

    /**
     * SQLite's REPLACE deletes a conflicting row before inserting, so the stored row becomes
     * exactly the incoming entity, including its id, with no merge.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertOrReplaceMovieRows(movies: List<MovieEntity>)

    @Update
    abstract suspend fun updateMovieRows(movies: ArrayList<MovieEntity>)

    @Update
    abstract suspend fun updateMovieRow(movie: MovieEntity)

    /**
     * Removes only rows whose media_type is cache.
     */
    @Query("DELETE FROM movies WHERE media_type = 'cache'")
    abstract suspend fun deleteExpiredMovies()

    @Query("DELETE FROM movies")
    abstract suspend fun deleteAllMovies()

    /**
     * Inserts all rows ignoring conflicts, then looks up the local ids of the rows that
     * already existed (by movieId) and updates those rows with the new values.
     */
    suspend fun upsertMovieRows(movies: ArrayList<MovieEntity>) {
        // An empty list returns early, which avoids an insert call with nothing to insert.
        if (movies.isEmpty()) return
        // Ids are cleared for the same reason as in upsertMovieRow; mapTo builds the ArrayList
        // that insertMovieRows requires.
        val insertedIds = insertMovieRows(movies.mapTo(ArrayList(movies.size)) { it.copy(id = 0) })
        // A missing index is also treated as -1. For example, results [12, -1, 14] mark only the
        // second movie as conflicting.
        val conflicting = movies.filterIndexed { index, _ -> insertedIds.getOrElse(index) { -1L } == -1L }
        if (conflicting.isEmpty()) return
        // Local ids of the conflicting movies are fetched by movie_id in chunks, so the updates
        // below can target the stored rows.
        val idByMovieId = chunkedQuery(conflicting.map { it.movieId }) { findMovieRowIds(it) }
            .associate { it.movieId to it.id }
        // A conflicting movie whose movie_id has no row is dropped and is not written at all.
        val updateCandidates = conflicting.mapNotNullTo(ArrayList()) { movie ->
            idByMovieId[movie.movieId]?.let { movie.copy(id = it) }
        }
        if (updateCandidates.isNotEmpty()) {
            updateMovieRows(updateCandidates)
        }
    }

    /**
     * Loads the stored rows once for all movie_ids, merges each incoming movie with its stored
     * row, upserts the merged list, and then reads the ids back.
     */
    open suspend fun upsertMoviesPreservingWatchStatus(movies: List<MovieEntity>): List<Long> {
        val existingById = getMoviesByMovieIds(movies.map { it.movieId }).associateBy { it.movieId }
        val merged = movies.mapTo(ArrayList(movies.size)) { movie ->
            mergeMovieEntities(movie, existingById[movie.movieId])
        }
        upsertMovieRows(merged)
        val idByMovieId = chunkedQuery(merged.map { it.movieId }) { findMovieRowIds(it) }
            .associate { it.movieId to it.id }
        // Ids come back in input order, with -1 for any movie that has no row after the write.
        return merged.map { movie -> idByMovieId[movie.movieId]?.toLong() ?: -1L }
    }

    @Query("SELECT * FROM movies WHERE tmdb_id IN (:tmdbIds)")
    abstract suspend fun getMoviesByTmdbIdsSuspend(tmdbIds: List<String>): List<MovieEntity>

    /**
     * Returns an empty list without querying when items is empty; otherwise it joins the chunk
     * results in chunk order.
     */
    private suspend fun <T, R> chunkedQuery(items: List<T>, block: suspend (List<T>) -> List<R>): List<R> {
        if (items.isEmpty()) return emptyList()
        if (items.size <= SQL_BIND_CHUNK) return block(items)
        return items.chunked(SQL_BIND_CHUNK).flatMap { block(it) }
    }

    /**
     * Returns only id and movie_id pairs; the upserts use them to map movie_ids to local keys.
     */
    @Query("SELECT id, movie_id FROM movies WHERE movie_id IN (:movieIds)")
    abstract suspend fun findMovieRowIds(movieIds: List<String>): List<MovieRowRef>

    @Query("UPDATE movies SET in_collection = :isInCollection WHERE movie_id IN (:movieIds)")
    abstract suspend fun setInCollection(movieIds: List<String>, isInCollection: Boolean)

    /**
     * Can only set the flag to true; clearCollection is the way to clear it.
     */
    suspend fun batchUpdateInCollection(movieIds: List<String>) = chunkedExec(movieIds) { setInCollection(it, true) }

    @Query("UPDATE movies SET in_watchlist = :isInWatchlist WHERE movie_id IN (:movieIds)")
    abstract suspend fun setInWatchlist(movieIds: List<String>, isInWatchlist: Boolean)

    suspend fun batchUpdateInWatchlist(movieIds: List<String>) = chunkedExec(movieIds) { setInWatchlist(it, true) }

    @Query("UPDATE movies SET watch_status = :status WHERE movie_id IN (:movieIds)")
    abstract suspend fun updateWatchStatusByIds(status: String, movieIds: List<String>): Int

    /**
     * Always writes the status WATCHED and returns the total number of rows changed across chunks.
     */
    suspend fun batchUpdateWatchStatus(movieIds: List<String>): Int = chunkedUpdate(movieIds) { updateWatchStatusByIds("WATCHED", it) }

    /**
     * Works like chunkedUpdate for statements that return nothing: it does nothing on an empty
     * list and calls the block once per chunk.
     */
    private suspend fun <T> chunkedExec(items: List<T>, block: suspend (List<T>) -> Unit) {
        if (items.isEmpty()) return
        if (items.size <= SQL_BIND_CHUNK) block(items) else items.chunked(SQL_BIND_CHUNK).forEach { block(it) }
    }

    /**
     * Uses Room's default conflict strategy (abort), unlike the movie inserts, which ignore
     * conflicts.
     */
    @Insert
    abstract suspend fun insertMovieDetail(detail: MovieDetailEntity)

    /**
     * movie_details.movie_id holds the local integer id of the movies row, not the string
     * movie_id.
     */
    @Query("SELECT * FROM movie_details WHERE movie_id = :movieId")
    abstract suspend fun findMovieWithDetailsById(movieId: Int): MovieDetailEntity?

    open suspend fun getMovieWithDetails(movieId: String): Pair<MovieEntity, MovieDetailEntity?>? {
        // Returns null when no movie has this movie_id; otherwise the pair holds the movie and its
        // details, which may be null.
        val movie = findMovieById(movieId) ?: return null
        val details = findMovieWithDetailsById(movie.id)
        return Pair(movie, details)
    }

    /**
     * Deletes the cache rows first and then every row, so the table ends up empty.
     */
    open suspend fun clearAllCache() { deleteExpiredMovies(); deleteAllMovies() }

    companion object {
        /**
         * Chunks of 500 stay well below SQLite's limit on bound variables, which is 999 in older
         * versions.
         */
        const val SQL_BIND_CHUNK = 500
    }

    /**
     * Builds the row to write from the incoming entity and the stored row, or null when there is
     * none. The steps run in order, and later steps can override earlier ones.
     */
    fun mergeMovieEntities(entity: MovieEntity, existing: MovieEntity?): MovieEntity {
        // This warning fires when the stored row has a poster or backdrop and the incoming row has
        // neither. It also records up to ten caller frames. The artwork is not restored, so the
        // result keeps the incoming blanks.
        if (existing != null && (!existing.posterPath.isNullOrBlank() || !existing.backdropPath.isNullOrBlank()) &&
            (entity.posterPath.isNullOrBlank() && entity.backdropPath.isNullOrBlank())) {
            // Incoming row has no artwork although the existing row has some
            val frames = Throwable().stackTrace.drop(1).take(10).joinToString(" <- ") { "${it.className}.${it.methodName}:${it.lineNumber}" }
            val existingTitle = existing.title.take(20)
            val incomingTitle = entity.title.take(20)
            AppLogger.w("MovieDao", { "mergeMovieEntities: artwork REGRESSED for movieId=${entity.movieId} title=$existingTitle incomingTitle=$incomingTitle caller=[$frames]" })
        }

        // This flag drives only the entry and exit logs for TV rows.
        val incomingSyntheticTv = entity.mediaType == "tv"
        if (incomingSyntheticTv) {
            AppLogger.d("MovieDao", { "mergeMovieEntities(enter): title=${entity.title.take(20)} movieId=${entity.movieId} mediaType=tv existingSeason=${existing?.seasonNumber} existingType=${existing?.mediaType} incomingSeason=${entity.seasonNumber} incomingWatchStatus=${entity.watchStatus}" })
        }

        val incomingWatched = entity.watchStatus == "WATCHED"
        // Missing season and episode are filled in from the stored row only when the stored
        // progress is above 0 and the incoming row is not WATCHED. For example, stored season 2
        // episode 5 at progress 40, merged with incoming season null episode 7, gives season 2
        // episode 7.
        var merged = if (existing != null && existing.progress > 0.0 && !incomingWatched) {
            val mergedSeason = if (entity.seasonNumber == null && existing.seasonNumber != null) {
                AppLogger.d("MovieDao", { "mergeMovieEntities: title=${entity.title.take(20)} incoming season missing, preserving existing season=${existing.seasonNumber}" })
                existing.seasonNumber
            } else entity.seasonNumber
            val mergedEpisode = if (entity.episodeNumber == null && existing.episodeNumber != null) existing.episodeNumber else entity.episodeNumber
            entity.copy(seasonNumber = mergedSeason, episodeNumber = mergedEpisode)
        } else {
            // In every other case the incoming entity is kept as it is, and a null season stays
            // null; this branch only logs that.
            if (existing != null && entity.seasonNumber == null && existing.seasonNumber != null) {
                AppLogger.d("MovieDao", { "mergeMovieEntities: title=${entity.title.take(20)} incoming season missing, existing season=${existing.seasonNumber} not carried over" })
            }
            entity
        }

        // Keep a real landscape poster the existing row already has
        if (existing?.hasRealLandscapePoster == true && !existing.landscapePoster.isNullOrEmpty() && !merged.hasRealLandscapePoster) {
            // A stored real landscape poster wins when the merged row has no real one, but only if
            // the stored path is not empty.
            AppLogger.d("MovieDao", { "mergeMovieEntities: title=${entity.title.take(20)} restoring real local landscapePoster from existing over incoming synthetic" })
            merged = merged.copy(landscapePoster = existing.landscapePoster)
        }

        // Keep existing additionalRatings when the incoming row has none
        if (existing != null) {
            // Ratings count as empty when they are null, an empty string, "[]" or the literal text
            // "null".
            val existingHasRatings = existing.additionalRatings.let { !it.isNullOrEmpty() && it != "[]" && it != "null" }
            val incomingNoRatings = merged.additionalRatings.let { it.isNullOrEmpty() || it == "[]" || it == "null" }
            if (incomingNoRatings && existingHasRatings) {
                AppLogger.d("MovieDao", { "mergeMovieEntities: title=${entity.title.take(20)} restoring existing additionalRatings (${existing.additionalRatings?.length ?: 0} chars) over empty incoming" })
                merged = merged.copy(additionalRatings = existing.additionalRatings)
            } else if (!incomingNoRatings) {
                AppLogger.d("MovieDao", { "mergeMovieEntities: title=${entity.title.take(20)} keeping incoming additionalRatings" })
            }
        }

        // Preserve progressUpdatedAt so stale progress updates can still be detected
        if (existing != null && existing.progressUpdatedAt > 0L && merged.progressUpdatedAt <= 0L) {
            // For example, stored 5000 and incoming 0 gives 5000, so updateProgressRow's timestamp
            // guard still compares against the real time.
            AppLogger.d("MovieDao", { "mergeMovieEntities: title=${entity.title.take(20)} preserving existing progressUpdatedAt=${existing.progressUpdatedAt} over incoming=0" })
            merged = merged.copy(progressUpdatedAt = existing.progressUpdatedAt)
        }

        // Preserve fanartLastAttemptAt
        if (existing?.lastFanartAttemptAt != null && merged.lastFanartAttemptAt == null) {
            // A stored fanart attempt time is kept only when the incoming value is null.
            merged = merged.copy(lastFanartAttemptAt = existing.lastFanartAttemptAt)
        }

        // Preserve progress/watchStatus when the incoming row is NOT_STARTED but the existing one is not
        if (existing != null && existing.watchStatus != "NOT_STARTED" && merged.watchStatus == "NOT_STARTED") {
            // Progress, status and timestamp are all taken together from the stored row, so this
            // overrides the earlier timestamp step. Season and episode are not changed here.
            merged = merged.copy(
                progress = existing.progress,
                watchStatus = existing.watchStatus,
                progressUpdatedAt = existing.progressUpdatedAt,
            )
        }

        // Keep watchStatus consistent with progress
        if (merged.progress >= 100.0 && merged.watchStatus != "WATCHED") {
            // The progress scale is treated as 0 to 100. For example, progress 100.0 with status
            // IN_PROGRESS becomes WATCHED. Because this step runs last, it also applies to values
            // restored from the stored row.
            merged = merged.copy(watchStatus = "WATCHED")
        } else if (merged.progress == 0.0 && merged.watchStatus == "IN_PROGRESS") {
            // Only IN_PROGRESS is reset at exactly 0 progress; any other status at 0 is kept.
            merged = merged.copy(watchStatus = "NOT_STARTED")
        }

        // This check only logs TV rows that still lack a season or episode after the merge; the
        // row is written anyway.
        if (incomingSyntheticTv && (merged.seasonNumber == null || merged.episodeNumber == null)) {
            AppLogger.w("MovieDao", { "mergeMovieEntities(exit INCOMPLETE TV!): title=${entity.title.take(20)} mediaType=tv result season=${merged.seasonNumber} episode=${merged.episodeNumber}" })
        }

        return merged
    }

    @Transaction
    open suspend fun upsertMoviePreservingWatchStatus(movie: MovieEntity, fieldMerger: MovieEntityMerger?): Long {
        val existing = findMovieById(movie.movieId)
        val overridden = fieldMerger?.invoke(movie, existing) ?: movie
        val merged = mergeMovieEntities(overridden, existing)
        return upsertMovieRow(merged)
    }

    /**
     * Logs details for at most five TV rows, then upserts without any merge, so stored rows are
     * overwritten with the incoming values.
     */
    open suspend fun upsertMovies(movies: ArrayList<MovieEntity>) {
        val tvMovies = movies.filter { it.mediaType == "tv" }
        if (tvMovies.isNotEmpty()) {
            AppLogger.d("MovieDao", { "upsertMovies: ${tvMovies.size} of ${movies.size} movies are TV" })
            for (entity in tvMovies.take(5)) {
                AppLogger.d("MovieDao", { "upsertMovies: TV movieId=${entity.movieId} title=${entity.title.take(20)} season=${entity.seasonNumber} ep=${entity.episodeNumber}" })
            }
        }
        upsertMovieRows(movies)
    }

    /**
     * Goes through the REPLACE insert, so no merge happens and ids come from the entities
     * themselves.
     */
    open suspend fun replaceMovies(movies: List<MovieEntity>) {
        if (movies.isNotEmpty()) {
            AppLogger.d("MovieDao", { "replaceMovies: writing ${movies.size} movies" })
        }
        insertOrReplaceMovieRows(movies)
    }

    /**
     * Writes the entity through upsertMovieRow without reading or merging the stored row.
     */
    open suspend fun upsertMovieEntity(entity: MovieEntity): Long {
        if (entity.mediaType == "tv") {
            AppLogger.d("MovieDao", { "upsertMovieEntity: TV! movieId=${entity.movieId} title=${entity.title.take(20)} season=${entity.seasonNumber} ep=${entity.episodeNumber} tmdbId=${entity.tmdbId} watchStatus=${entity.watchStatus}" })
        }
        return upsertMovieRow(entity)
    }

    /**
     * The details are linked by the local row id that the preserving upsert returns, which is
     * written into the detail's movie_id.
     */
    open suspend fun upsertMovieWithDetails(movie: MovieEntity, details: MovieDetailEntity?): Long {
        val movieId = upsertMoviePreservingWatchStatus(movie, null)
        if (details != null) insertMovieDetail(details.copy(movieId = movieId.toInt()))
        return movieId
    }

    /**
     * Membership in each list is tested separately, not as pairs. For example, tmdbIds [A, B] with
     * titles [X, Y] also matches a row holding A and Y. progress_updated_at is set with no
     * staleness check.
     */
    @Query("UPDATE movies SET watch_status = :status, progress_updated_at = :timestamp WHERE tmdb_id IN (:tmdbIds) AND title IN (:titles)")
    abstract suspend fun updateWatchStatusByTmdbId(tmdbIds: List<String>, titles: List<String>, status: String, timestamp: Long): Int

    /**
     * Up to 500 tmdbIds run as one call with the whole titles list. Larger inputs split both lists
     * into chunks of 500 and pair them by index; a missing titles chunk becomes an empty list. For
     * example, 1,200 ids make three calls.
     */
    open suspend fun batchUpdateWatchStatusByTmdbId(tmdbIds: List<String>, titles: List<String>, watchStatus: String, timestamp: Long): Int {
        if (tmdbIds.size <= SQL_BIND_CHUNK) return updateWatchStatusByTmdbId(tmdbIds, titles, watchStatus, timestamp)
        val tmdbIdChunks = tmdbIds.chunked(SQL_BIND_CHUNK)
        val titleChunks = titles.chunked(SQL_BIND_CHUNK)
        var updated = 0
        for (index in tmdbIdChunks.indices) {
            updated += updateWatchStatusByTmdbId(
                tmdbIdChunks.getOrElse(index) { emptyList() },
                titleChunks.getOrElse(index) { emptyList() },
                watchStatus,
                timestamp,
            )
        }
        return updated
    }

    /**
     * Uses the same index-paired chunking as batchUpdateWatchStatusByTmdbId, here over tmdb ids
     * and media types, and appends each chunk's rows in order.
     */
    open suspend fun getMoviesByTmdbIds(tmdbIds: List<String>, mediaTypes: List<String>): List<MovieEntity> {
        if (tmdbIds.size <= SQL_BIND_CHUNK) return loadMoviesByTmdbIdPair(tmdbIds, mediaTypes)
        val tmdbIdChunks = tmdbIds.chunked(SQL_BIND_CHUNK)
        val mediaTypeChunks = mediaTypes.chunked(SQL_BIND_CHUNK)
        val result = ArrayList<MovieEntity>()
        for (index in tmdbIdChunks.indices) {
            result.addAll(
                loadMoviesByTmdbIdPair(
                    tmdbIdChunks.getOrElse(index) { emptyList() },
                    mediaTypeChunks.getOrElse(index) { emptyList() },
                )
            )
        }
        return result
    }

    /**
     * tmdb_id and media_type are each matched against their whole list, not as pairs.
     */
    @Query("SELECT * FROM movies WHERE tmdb_id IN (:tmdbIds) AND media_type IN (:mediaTypes)")
    abstract suspend fun loadMoviesByTmdbIdPair(tmdbIds: List<String>, mediaTypes: List<String>): List<MovieEntity>
}
