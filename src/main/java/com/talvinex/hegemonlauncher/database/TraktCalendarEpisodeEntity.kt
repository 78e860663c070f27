/*
 * Room entity caching upcoming episodes from the user's Trakt calendar, one row per episode, with
 * indices for lookup by show ids, air time, show/season/episode and episode Trakt id. The
 * secondary constructor fills only the identity, air date and premiere/finale fields, leaving
 * overview, runtime, rating and votes null and stamping both timestamps with the current time.
 * daysUntilAir turns the stored epoch air time into whole days from now.
 */
package com.talvinex.hegemonlauncher.database

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Episodes from the user's Trakt calendar (upcoming releases).
 */
@Entity(
    tableName = "trakt_calendar_episodes",
    indices = [
        Index(value = ["showTraktId"]),
        Index(value = ["showTmdbId"]),
        Index(value = ["airDateMillis"]),
        Index(value = ["showTmdbId", "season", "episode"]),
        Index(value = ["episodeTraktId"])
    ]
)
/**
 * With autoGenerate, the default id of 0 tells Room to assign a new key on insert.
 */
data class TraktCalendarEpisodeEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    
    // Show info
    val showTmdbId: String,              // TMDB ID
    val showTraktId: String?,            // Trakt show ID
    val showTitle: String,
    
    // Episode info
    val season: Int,
    val episode: Int,
    val episodeTitle: String?,
    val overview: String?,
    
    // Air date
    val airDate: String,
    val airDateMillis: Long,             // Epoch millis
    val runtime: Int?,
    
    // Trakt-specific fields
    val episodeTraktId: String?,
    val episodeTmdbId: String?,          // TMDB episode ID if available
    val episodeImdbId: String?,          // IMDB episode ID if available
    val rating: Double?,
    val votes: Int?,
    
    // Status flags
    val isPremiere: Boolean,             // True if this is season premiere
    val isFinale: Boolean,               // True if season finale
    
    // Cache metadata
    val createdAt: Long,
    val updatedAt: Long
) {
    /**
     * System.currentTimeMillis() is read twice, so createdAt and updatedAt can differ by a
     * millisecond.
     */
    constructor(
        showTmdbId: String,
        showTraktId: String?,
        showTitle: String,
        season: Int,
        episode: Int,
        episodeTitle: String?,
        airDate: String,
        airDateMillis: Long,
        episodeTraktId: String?,
        episodeTmdbId: String?,
        episodeImdbId: String?,
        isPremiere: Boolean,
        isFinale: Boolean
    ) : this(
        id = 0,
        showTmdbId = showTmdbId,
        showTraktId = showTraktId,
        showTitle = showTitle,
        season = season,
        episode = episode,
        episodeTitle = episodeTitle,
        overview = null,
        airDate = airDate,
        airDateMillis = airDateMillis,
        runtime = null,
        episodeTraktId = episodeTraktId,
        episodeTmdbId = episodeTmdbId,
        episodeImdbId = episodeImdbId,
        rating = null,
        votes = null,
        isPremiere = isPremiere,
        isFinale = isFinale,
        createdAt = System.currentTimeMillis(),
        updatedAt = System.currentTimeMillis()
    )
    
    fun daysUntilAir(): Int {
        val now = System.currentTimeMillis()
        val diff = airDateMillis - now
        // The divisor is 86,400,000 ms per day, and Long division truncates toward zero: an airing
        // 36 hours ahead gives 1, one 36 hours past gives -1, and anything under a day either way
        // gives 0.
        return (diff / (24 * 60 * 60 * 1000)).toInt()
    }
}
