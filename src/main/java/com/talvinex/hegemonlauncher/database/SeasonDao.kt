package com.talvinex.hegemonlauncher.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

/**
 * REPLACE inserts overwrite whole rows, so the plain upserts drop local watch progress. Use
 * upsertSeasonMetadataPreservingProgress when refreshing metadata.
 */
@Dao
interface SeasonDao {
    /**
     * Store seasons, replacing existing records.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertSeasons(seasons: List<SeasonEntity>)

    /**
     * Store a single season.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertSeason(season: SeasonEntity)

    /**
     * Get all seasons for a content item.
     */
    @Query("SELECT * FROM seasons WHERE show_tmdb_id = :contentId ORDER BY season_number ASC")
    suspend fun getSeasonsByContentId(contentId: String): List<SeasonEntity>

    /**
     * Update episode counts for a season.
     */
    @Query("UPDATE seasons SET episode_count = :episodeCount, aired_episodes = :airedEpisodes, cached_at = :updatedAt WHERE show_tmdb_id = :contentId AND season_number = :seasonNumber")
    suspend fun updateSeasonCounts(contentId: String, seasonNumber: Int, episodeCount: Int, airedEpisodes: Int, updatedAt: Long)

    /**
     * Update season sync/state metadata.
     */
    @Query("UPDATE seasons SET cached_at = :updatedAt WHERE show_tmdb_id = :contentId AND season_number = :seasonNumber")
    suspend fun updateSeasonState(contentId: String, seasonNumber: Int, state: Int, updatedAt: Long)

    /**
     * Update season cache timestamp without changing local watch progress.
     */
    @Query("UPDATE seasons SET cached_at = :cachedAt WHERE show_tmdb_id = :contentId AND season_number = :seasonNumber")
    suspend fun updateSeasonTimestamp(contentId: String, seasonNumber: Int, cachedAt: Long)

    /**
     * Update the time at which a season's watch progress last changed.
     */
    @Query("UPDATE seasons SET progress_updated_at = :progressUpdatedAt WHERE show_tmdb_id = :contentId AND season_number = :seasonNumber")
    suspend fun updateSeasonProgressTimestamp(contentId: String, seasonNumber: Int, progressUpdatedAt: Long)

    /**
     * Update season last sync timestamp.
     */
    @Query("UPDATE seasons SET cached_at = :syncedAt WHERE show_tmdb_id = :contentId")
    suspend fun updateSyncedAt(contentId: String, syncedAt: Long = System.currentTimeMillis())

    /**
     * Delete a season.
     */
    @Query("DELETE FROM seasons WHERE show_tmdb_id = :contentId AND season_number = :seasonNumber")
    suspend fun deleteSeason(seasonNumber: Int, contentId: String)

    /**
     * Delete multiple seasons.
     */
    @Delete
    suspend fun deleteSeasons(seasons: List<SeasonEntity>)

    /**
     * Delete all seasons for a content item.
     */
    @Query("DELETE FROM seasons WHERE show_tmdb_id = :contentId")
    suspend fun deleteSeasonsByContentId(contentId: String)

    /**
     * Upsert seasons while preserving local watch progress and Trakt ids
     * across refreshes.
     */
    @Transaction
    suspend fun upsertSeasonMetadataPreservingProgress(seasons: List<SeasonEntity>) {
        // An empty list has nothing to merge or write, so the lookups are skipped.
        if (seasons.isEmpty()) return

        // distinct avoids querying the same show twice when several seasons belong to it.
        val contentIds = seasons.map { it.showTmdbId }.distinct()
        // This runs inside the transaction, so the read and the replace below see the same rows.
        val existing = contentIds.flatMap { getSeasonsByContentId(it) }
        // Keyed by show and season number. If two stored rows share a key, associateBy keeps the
        // last one.
        val existingByKey = existing.associateBy { it.showTmdbId to it.seasonNumber }

        upsertSeasons(
            seasons.map { season ->
                val current = existingByKey[season.showTmdbId to season.seasonNumber] ?: return@map season
                // Local fields win here. Watch progress and its timestamp always come from the
                // stored row. Trakt ids come from the stored row unless it has none.
                // episodesLoaded stays true once either side has set it.
                season.copy(
                    showTraktId = current.showTraktId ?: season.showTraktId,
                    seasonTraktId = current.seasonTraktId ?: season.seasonTraktId,
                    watchedEpisodes = current.watchedEpisodes,
                    progress = current.progress,
                    episodesLoaded = current.episodesLoaded || season.episodesLoaded,
                    progressUpdatedAt = current.progressUpdatedAt
                )
            }
        )
    }

    /**
     * Get a specific season.
     */
    @Query("SELECT * FROM seasons WHERE show_tmdb_id = :contentId AND season_number = :seasonNumber")
    suspend fun getSeason(seasonNumber: Int, contentId: String): SeasonEntity?
}
