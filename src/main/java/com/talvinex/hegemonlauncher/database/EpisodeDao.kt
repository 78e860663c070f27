/*
 * Room data access for the episodes table, where each row is identified by show id, season and
 * episode number. Flow queries let the UI observe a show, a season or one episode, and suspend
 * queries serve one-off reads and writes. Three @Transaction methods each read the stored rows
 * first, then merge them with incoming entities and write the result, all in one transaction. The
 * column-level UPDATE queries change playback, progress or timestamps in place and leave the other
 * columns as they are.
 */
package com.talvinex.hegemonlauncher.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface EpisodeDao {
    /**
     * Rows are sorted by season and then by episode, so all of season 1 comes before season 2.
     */
    @Query("SELECT * FROM episodes WHERE show_tmdb_id = :showId ORDER BY season ASC, episode ASC")
    fun observeEpisodes(showId: String): Flow<List<EpisodeEntity>>

    @Query("SELECT * FROM episodes WHERE show_tmdb_id = :showId AND season = :season ORDER BY episode ASC")
    fun observeSeason(season: Int, showId: String): Flow<List<EpisodeEntity>>

    /**
     * The Flow emits null while no row matches and emits again whenever the episodes table
     * changes.
     */
    @Query("SELECT * FROM episodes WHERE show_tmdb_id = :showId AND season = :season AND episode = :episode LIMIT 1")
    fun observeEpisode(season: Int, showId: String, episode: Int): Flow<EpisodeEntity?>

    /**
     * The parameter order differs from observeEpisode, so the callers in this interface pass named
     * arguments.
     */
    @Query("SELECT * FROM episodes WHERE show_tmdb_id = :showId AND season = :season AND episode = :episode LIMIT 1")
    suspend fun findEpisode(season: Int, episode: Int, showId: String): EpisodeEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertEpisodes(entities: List<EpisodeEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertEpisode(entity: EpisodeEntity)

    /**
     * Upserts the episode, keeping already loaded TMDB metadata and normalizing the
     * watch status against the stored progress.
     */
    @Transaction
    suspend fun upsertEpisodePreservingMetadata(entity: EpisodeEntity) {
        // The read happens inside the transaction, so no other write can slip between this lookup
        // and the write at the end.
        val existing = findEpisode(showId = entity.showTmdbId, season = entity.season, episode = entity.episode)
        // The merge runs only when the stored row already has TMDB metadata; otherwise the
        // incoming entity is written unchanged.
        val preserved = if (existing?.tmdbMetadataLoaded == true) {
            // Stored non-null metadata wins and incoming values only fill gaps. A stored rating of
            // 0.0 counts as missing, so stored 0.0 and incoming 7.5 gives 7.5. Watch fields such
            // as progress and watchStatus still come from the incoming entity.
            entity.copy(
                episodeTmdbId = existing.episodeTmdbId,
                title = existing.title ?: entity.title,
                overview = existing.overview ?: entity.overview,
                airDate = existing.airDate ?: entity.airDate,
                rating = existing.rating.takeIf { it > 0.0 } ?: entity.rating,
                stillPath = existing.stillPath ?: entity.stillPath,
                tmdbMetadataLoaded = existing.tmdbMetadataLoaded,
            )
        } else {
            entity
        }
        // Makes the status agree with progress. Progress 100.0 with IN_PROGRESS becomes WATCHED,
        // and progress 0.0 with IN_PROGRESS becomes NOT_STARTED. Progress 40.0 keeps whatever
        // status it has.
        val normalized = when {
            preserved.progress >= 100.0 && preserved.watchStatus != "WATCHED" ->
                preserved.copy(watchStatus = "WATCHED")
            preserved.progress == 0.0 && preserved.watchStatus == "IN_PROGRESS" ->
                preserved.copy(watchStatus = "NOT_STARTED")
            else -> preserved
        }
        // This is a REPLACE insert, so the whole row takes the merged values.
        upsertEpisode(normalized)
    }

    /**
     * Writes TMDB metadata for an episode without touching its watch state; unknown
     * episodes are inserted as not started.
     */
    @Transaction
    suspend fun upsertTmdbMetadataPreservingWatch(entity: EpisodeEntity) {
        val existing = findEpisode(showId = entity.showTmdbId, season = entity.season, episode = entity.episode)
        // For a stored row, the UPDATE writes only the metadata columns and sets
        // tmdb_metadata_loaded to 1, so watch status, progress and plays stay as stored.
        if (existing != null) {
            updateTmdbMetadata(
                entity.showTmdbId,
                entity.season,
                entity.episode,
                entity.episodeTmdbId,
                entity.title,
                entity.overview,
                entity.stillPath,
                entity.airDate,
                entity.rating,
            )
        } else {
            // For a missing row, the insert uses NOT_STARTED and sets the loaded flag; the other
            // watch fields are taken from the entity as passed.
            upsertEpisode(
                entity.copy(
                    watchStatus = "NOT_STARTED",
                    tmdbMetadataLoaded = true,
                ),
            )
        }
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertEpisodes(entities: List<EpisodeEntity>)

    /**
     * Batch variant: merges TMDB metadata into the stored episodes of the affected shows,
     * keeping their watch state.
     */
    @Transaction
    suspend fun upsertTmdbMetadataPreservingWatchAll(entities: List<EpisodeEntity>) {
        // An empty batch returns before any query runs.
        if (entities.isEmpty()) return
        // Each show's episodes are loaded only once, even when the batch holds many episodes of
        // that show.
        val showIds = entities.map { it.showTmdbId }.distinct()
        // The lookup keys are (show, season, episode) triples, which match the key used to find
        // each incoming episode.
        val existing = showIds.flatMap { getEpisodesByShow(it) }
            .associateBy { Triple(it.showTmdbId, it.season, it.episode) }
        // A matched row keeps its stored watch state, but its metadata is overwritten by the
        // incoming values, nulls included. This differs from upsertEpisodePreservingMetadata,
        // where stored values win. An unmatched episode is inserted as NOT_STARTED.
        upsertEpisodes(
            entities.map { tmdbEpisode ->
                existing[Triple(tmdbEpisode.showTmdbId, tmdbEpisode.season, tmdbEpisode.episode)]
                    ?.copy(
                        episodeTmdbId = tmdbEpisode.episodeTmdbId,
                        title = tmdbEpisode.title,
                        overview = tmdbEpisode.overview,
                        airDate = tmdbEpisode.airDate,
                        rating = tmdbEpisode.rating,
                        stillPath = tmdbEpisode.stillPath,
                        tmdbMetadataLoaded = true,
                    )
                    ?: tmdbEpisode.copy(
                        watchStatus = "NOT_STARTED",
                        tmdbMetadataLoaded = true,
                    )
            },
        )
    }

    /**
     * Removes every season of the show in one statement.
     */
    @Query("DELETE FROM episodes WHERE show_tmdb_id = :showId")
    suspend fun deleteEpisodesForShow(showId: String)

    @Query("SELECT * FROM episodes WHERE show_tmdb_id = :showId ORDER BY season ASC, episode ASC")
    suspend fun getEpisodesByShow(showId: String): List<EpisodeEntity>

    @Query("DELETE FROM episodes")
    suspend fun deleteAllEpisodes()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertEpisode(episode: EpisodeEntity)

    /**
     * Writes only plays and last_watched_at; watch_status and progress are left as they are.
     */
    @Query("UPDATE episodes SET plays = :plays, last_watched_at = :watchedAt WHERE show_tmdb_id = :showId AND season = :season AND episode = :episode")
    suspend fun updatePlayback(showId: String, season: Int, episode: Int, plays: Int, positionMs: Long, watchedAt: Long)

    /**
     * Writes the raw progress without the status normalization that
     * upsertEpisodePreservingMetadata applies, so a row can reach 100.0 while still IN_PROGRESS.
     */
    @Query("UPDATE episodes SET progress = :progress, progress_updated_at = :progressUpdatedAt, last_watched_at = :watchedAt WHERE show_tmdb_id = :showId AND season = :season AND episode = :episode")
    suspend fun updateProgressDetails(showId: String, season: Int, episode: Int, progress: Double, progressUpdatedAt: Long, watchedAt: Long)

    /**
     * Sets the status and timestamp only; progress and plays keep their stored values.
     */
    @Query("UPDATE episodes SET watch_status = 'WATCHED', last_watched_at = :watchedAt WHERE show_tmdb_id = :showId AND season = :season AND episode = :episode")
    suspend fun markWatched(showId: String, season: Int, episode: Int, watchedAt: Long)

    @Query("DELETE FROM episodes WHERE show_tmdb_id = :showId AND season = :season AND episode = :episode")
    suspend fun deleteEpisode(showId: String, season: Int, episode: Int)

    /**
     * Changes last_watched_at alone; a missing episode matches no row, and nothing is written.
     */
    @Query("UPDATE episodes SET last_watched_at = :watchedAt WHERE show_tmdb_id = :showId AND season = :season AND episode = :episode")
    suspend fun updateWatchedAt(showId: String, season: Int, episode: Int, watchedAt: Long)

    @Query("UPDATE episodes SET last_watched_at = :watchedAt WHERE show_tmdb_id = :showId AND season = :season AND episode = :episode")
    suspend fun updateLastWatched(showId: String, season: Int, episode: Int, watchedAt: Long)

    /**
     * Matches the episode number in any season and returns the lowest season. For example, if
     * episode 3 exists in seasons 1 and 2, the season 1 row comes back.
     */
    @Query("SELECT * FROM episodes WHERE show_tmdb_id = :showId AND episode = :episode ORDER BY season ASC LIMIT 1")
    suspend fun getEpisodeByNumber(episode: Int, showId: String): EpisodeEntity?

    @Query("SELECT id FROM episodes WHERE show_tmdb_id = :showId")
    suspend fun getEpisodeIdsByShow(showId: String): List<Long>

    /**
     * Returns null when no row matches.
     */
    @Query("SELECT id FROM episodes WHERE show_tmdb_id = :showId AND season = :season AND episode = :episodeNumber LIMIT 1")
    suspend fun getEpisodeId(showId: String, season: Int, episodeNumber: Int): Long?

    @Query("UPDATE episodes SET episode_tmdb_id = :episodeTmdbId, title = :title, overview = :overview, still_path = :stillPath, air_date = :airDate, rating = :rating, tmdb_metadata_loaded = 1 WHERE show_tmdb_id = :showId AND season = :season AND episode = :episodeNumber")
    suspend fun updateTmdbMetadata(
        showId: String,
        season: Int,
        episodeNumber: Int,
        episodeTmdbId: Int?,
        title: String?,
        overview: String?,
        stillPath: String?,
        airDate: String?,
        rating: Double,
    )

    /** Un-marks one episode: back to NOT_STARTED with progress, plays and watch time cleared. */
    @Query("UPDATE episodes SET watch_status = 'NOT_STARTED', progress = 0.0, last_watched_at = 0, progress_updated_at = :updatedAt, plays = 0, playback_id = NULL WHERE show_tmdb_id = :showId AND season = :season AND episode = :episode")
    suspend fun updateLastPosition(showId: String, season: Int, episode: Int, updatedAt: Long)

    /**
     * Only WATCHED rows are returned; IN_PROGRESS episodes with high progress are left out.
     */
    @Query("SELECT * FROM episodes WHERE show_tmdb_id = :showId AND watch_status = 'WATCHED' ORDER BY season ASC, episode ASC")
    suspend fun getWatchedEpisodes(showId: String): List<EpisodeEntity>
}
