/*
 * Wraps a PlayerStateDao with per-content player state operations; each method delegates to one
 * dao call and passes the current time in milliseconds. Rows are keyed by a content id that
 * insertIfAbsent builds from season, episode, title and the TV flag, then returns for later
 * updates and loadState. Some dao calls are shared: updateLastAccess and updateStatus both use
 * updateAudioTrack, and markLastPlayed and upsertMetadata both use updateSubtitle, with the first
 * of each pair passing nulls.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.database.PlayerStateDao
import com.talvinex.hegemonlauncher.database.PlayerStateEntity
import com.talvinex.hegemonlauncher.player.PlayerContentId

class PlayerStateRepository(private val dao: PlayerStateDao) {

    // Callers use these two to forget the chosen audio track / subtitle ("off" was picked).
    suspend fun updateLastAccess(mediaId: String) =
        dao.updateAudioTrack(mediaId, null, null, System.currentTimeMillis())

    suspend fun markLastPlayed(mediaId: String) =
        dao.updateSubtitle(mediaId, null, null, null, null, null, System.currentTimeMillis())

    suspend fun loadState(mediaId: String): PlayerStateEntity? = dao.findByContentId(mediaId)

    suspend fun insertIfAbsent(
        title: String,
        mediaUrl: String?,
        isTv: Boolean,
        seasonNumber: Int?,
        episodeNumber: Int?
    ): String {
        // A missing season or episode becomes 0 only for building the id; the entity still stores
        // the nullable originals. Example: a movie with null season and episode gets an id built
        // from 0 and 0.
        val ep = episodeNumber ?: 0
        val sn = seasonNumber ?: 0
        val mediaId = PlayerContentId.buildContentId(sn, ep, title, isTv)
        dao.insert(
            PlayerStateEntity(
                mediaId,
                title,
                mediaUrl,
                isTv,
                seasonNumber,
                episodeNumber,
                null,
                null,
                null,
                false,
                0L,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                false,
                null,
                null,
                System.currentTimeMillis()
            )
        )
        return mediaId
    }

    suspend fun updateStatus(mediaId: String, displayName: String, seasonOnly: String) =
        dao.updateAudioTrack(mediaId, displayName, seasonOnly, System.currentTimeMillis())

    suspend fun updateDuration(mediaId: String, timestamp: Long?, source: String?) =
        dao.updateMoreLikeThis(mediaId, timestamp, source, System.currentTimeMillis())

    suspend fun insertState(title: String, currentPlaybackPosition: String?, imdbId: String?, streamsJson: String?, nextDialogEventEnabled: Boolean) {
        val now = System.currentTimeMillis()
        // The same timestamp is passed twice, once for each of the upsert's two time arguments.
        dao.upsertPlayback(title, currentPlaybackPosition, imdbId, streamsJson, nextDialogEventEnabled, now, now)
    }

    suspend fun upsertMetadata(
        mediaId: String,
        title: String?,
        mediaType: String?,
        backdropPath: String?,
        synopsis: String?,
        tmdbId: String?
    ) = dao.updateSubtitle(mediaId, title, mediaType, backdropPath, synopsis, tmdbId, System.currentTimeMillis())

    /**
     * movieId is passed to the dao as the key, in the same position where the other methods pass
     * mediaId.
     */
    suspend fun updateWatched(movieId: String, timestamp: Long?, contentId: String?, userDismissedUpNext: Boolean) =
        dao.updateUpNextTrigger(movieId, timestamp, contentId, userDismissedUpNext, System.currentTimeMillis())
}
