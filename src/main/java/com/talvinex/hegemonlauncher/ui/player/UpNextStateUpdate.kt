/*
 * Saves the playing item's up-next state through updateWatched. It writes when the overlay was
 * triggered, the content id of the next episode, and whether the user dismissed the overlay.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.player.PlayerContentId
import com.talvinex.hegemonlauncher.repository.PlayerStateRepository

internal suspend fun updateUpNextState(
    playerContentId: String,
    isMovie: Boolean,
    cleanTmdbId: String,
    playerStateRepository: PlayerStateRepository,
    showUpNext: MutableState<Boolean>,
    upNextTriggerTimestamp: MutableState<Long?>,
    nextEpisodeInfo: MutableState<NextEpisodeInfo?>,
    userDismissedUpNext: MutableState<Boolean>,
) {
    if (playerContentId.isBlank()) return
    // Skips the write while up-next has not been shown, triggered, prepared or dismissed.
    if (!showUpNext.value && upNextTriggerTimestamp.value == null &&
        nextEpisodeInfo.value == null && !userDismissedUpNext.value) return
    // The id is built only for series with a known next episode and a non-blank id. Movies pass
    // null.
    val upNextContentId = if (!isMovie && nextEpisodeInfo.value != null && cleanTmdbId.isNotBlank()) {
        PlayerContentId.buildContentId(
            season = nextEpisodeInfo.value!!.season,
            episode = nextEpisodeInfo.value!!.episode,
            tmdbId = cleanTmdbId,
            isMovie = false,
        )
    } else null
    // A recorded trigger time is kept. If the overlay is showing without one, the current time is
    // used; otherwise null is written.
    val timestamp = upNextTriggerTimestamp.value
        ?: if (showUpNext.value) System.currentTimeMillis() else null
    playerStateRepository.updateWatched(
        playerContentId,
        timestamp = timestamp,
        contentId = upNextContentId,
        userDismissedUpNext = userDismissedUpNext.value,
    )
}
