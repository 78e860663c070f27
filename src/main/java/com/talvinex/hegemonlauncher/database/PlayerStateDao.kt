/*
 * A row is created once by insert. Every other write is an UPDATE that rewrites one group of
 * columns (stream, subtitle, audio, up-next or more-like-this) and stamps updated_at. For a
 * contentId with no row those updates change nothing, so insert has to come first.
 */
package com.talvinex.hegemonlauncher.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * Every operation is keyed by contentId. updatedAt is always supplied by the caller. Nullable
 * parameters may be null; the primitive ones may not.
 */
@Dao
interface PlayerStateDao {
    /** OR IGNORE: an existing row is kept; changing saved state goes through the update methods. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(playerState: PlayerStateEntity)

    /**
     * Returns null when no row exists for contentId.
     */
    @Query("SELECT * FROM player_state WHERE content_id = :contentId LIMIT 1")
    suspend fun findByContentId(contentId: String): PlayerStateEntity?

    @Query("UPDATE player_state SET stream_url = :streamUrl, stream_addon_id = :streamAddonId, stream_addon_name = :streamAddonName, stream_is_cached = :streamIsCached, stream_selected_at = :streamSelectedAt, updated_at = :updatedAt WHERE content_id = :contentId")
    suspend fun upsertPlayback(contentId: String, streamUrl: String?, streamAddonId: String?, streamAddonName: String?, streamIsCached: Boolean, streamSelectedAt: Long, updatedAt: Long)

    /**
     * Resets the stream columns to NULL and the cached flag and selection time to 0; the subtitle,
     * audio and prompt columns are left as they are.
     */
    @Query("UPDATE player_state SET stream_url = NULL, stream_addon_id = NULL, stream_addon_name = NULL, stream_is_cached = 0, stream_selected_at = 0, updated_at = :updatedAt WHERE content_id = :contentId")
    suspend fun clearStreamSelection(contentId: String, updatedAt: Long)

    /**
     * All five subtitle columns are written together, so a null argument clears that column
     * instead of keeping its old value.
     */
    @Query("UPDATE player_state SET selected_subtitle_url = :url, selected_subtitle_addon_id = :addonId, selected_subtitle_addon_name = :addonName, selected_subtitle_language = :language, selected_subtitle_label = :label, updated_at = :updatedAt WHERE content_id = :contentId")
    suspend fun updateSubtitle(contentId: String, url: String?, addonId: String?, addonName: String?, language: String?, label: String?, updatedAt: Long)

    /**
     * The same rule holds for the two audio columns: a null argument clears them.
     */
    @Query("UPDATE player_state SET selected_audio_track_id = :trackId, selected_audio_language = :language, updated_at = :updatedAt WHERE content_id = :contentId")
    suspend fun updateAudioTrack(contentId: String, trackId: String?, language: String?, updatedAt: Long)

    /** triggeredAt may be null, and dismissed records whether the user closed the prompt. */
    @Query("UPDATE player_state SET up_next_triggered_at = :triggeredAt, up_next_next_content_id = :nextContentId, up_next_dismissed_by_user = :dismissed, updated_at = :updatedAt WHERE content_id = :contentId")
    suspend fun updateUpNextTrigger(contentId: String, triggeredAt: Long?, nextContentId: String?, dismissed: Boolean, updatedAt: Long)

    /**
     * Clears the trigger time and the next content id, and sets dismissed back to 0.
     */
    @Query("UPDATE player_state SET up_next_triggered_at = NULL, up_next_next_content_id = NULL, up_next_dismissed_by_user = 0, updated_at = :updatedAt WHERE content_id = :contentId")
    suspend fun clearUpNextTrigger(contentId: String, updatedAt: Long)

    /**
     * triggeredAt and source may be null, which clears the stored value.
     */
    @Query("UPDATE player_state SET more_like_this_triggered_at = :triggeredAt, more_like_this_source = :source, updated_at = :updatedAt WHERE content_id = :contentId")
    suspend fun updateMoreLikeThis(contentId: String, triggeredAt: Long?, source: String?, updatedAt: Long)

    /**
     * Returns null both when no row exists and when the row has no stream selected.
     */
    @Query("SELECT stream_url FROM player_state WHERE content_id = :contentId LIMIT 1")
    suspend fun findStreamUrl(contentId: String): String?

    @Query("DELETE FROM player_state WHERE content_id = :contentId")
    suspend fun deleteByContentId(contentId: String)
}
