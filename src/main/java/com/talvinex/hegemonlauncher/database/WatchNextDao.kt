package com.talvinex.hegemonlauncher.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * The launcher's own "watch next" table (watch_next). Ids come back newest first (sorted_at,
 * then movie_id, both descending), capped at 1000.
 */
@Dao
abstract class WatchNextDao {
    @Query("SELECT COUNT(*) FROM watch_next")
    abstract suspend fun countAll(): Int

    @Query("DELETE FROM watch_next WHERE movie_id = :movieId")
    abstract suspend fun deleteByMovieId(movieId: String)

    @Query("DELETE FROM watch_next WHERE movie_id IN (:movieIds)")
    abstract suspend fun deleteByMovieIds(movieIds: List<String>)

    @Query("SELECT * FROM watch_next WHERE movie_id = :movieId LIMIT 1")
    abstract suspend fun getByMovieId(movieId: String): WatchNextEntity?

    @Query("SELECT movie_id FROM watch_next WHERE owner = :owner")
    abstract suspend fun getMovieIdsForOwner(owner: String): List<String>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun upsert(item: WatchNextEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun upsertAll(items: List<WatchNextEntity>)

    @Query("SELECT movie_id FROM watch_next ORDER BY sorted_at DESC, movie_id DESC LIMIT 1000")
    abstract fun observeAllMovieIds(): Flow<List<String>>

    @Query("SELECT movie_id FROM watch_next ORDER BY sorted_at DESC, movie_id DESC LIMIT 1000")
    abstract suspend fun getAllMovieIds(): List<String>

    /** Updates only; a movie_id without a row changes nothing and returns 0. */
    @Query("UPDATE watch_next SET season = :season, episode = :episode, progress = :progress, owner = :owner, remote_updated_at = :remoteUpdatedAt WHERE movie_id = :movieId")
    abstract suspend fun upsertProgress(movieId: String, season: Int?, episode: Int?, progress: Double, owner: String, remoteUpdatedAt: Long): Int
}
