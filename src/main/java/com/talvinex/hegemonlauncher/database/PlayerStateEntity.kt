/*
 * Room entity for the player_state table, storing per content item the selected stream, subtitle
 * and audio track, the up-next and more-like-this trigger state, and an updatedAt time.
 */
package com.talvinex.hegemonlauncher.database

import androidx.room.Entity

/**
 * contentId is the sole primary key, so there is at most one row per content item; season and
 * episode are nullable alongside the isMovie flag.
 */
@Entity(tableName = "player_state")
data class PlayerStateEntity(
    @androidx.room.PrimaryKey val contentId: String,
    val tmdbId: String,
    val movieId: String?,
    val isMovie: Boolean,
    val season: Int?,
    val episode: Int?,
    val streamUrl: String?,
    val streamAddonId: String?,
    val streamAddonName: String?,
    val streamIsCached: Boolean,
    val streamSelectedAt: Long,
    val selectedSubtitleUrl: String?,
    val selectedSubtitleAddonId: String?,
    val selectedSubtitleAddonName: String?,
    val selectedSubtitleLanguage: String?,
    val selectedSubtitleLabel: String?,
    val selectedAudioTrackId: String?,
    val selectedAudioLanguage: String?,
    val upNextTriggeredAt: Long?,
    val upNextNextContentId: String?,
    val upNextDismissedByUser: Boolean,
    val moreLikeThisTriggeredAt: Long?,
    val moreLikeThisSource: String?,
    val updatedAt: Long
)
