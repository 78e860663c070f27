/*
 * Looks up the saved timing offset, in milliseconds, for the selected subtitle of the current
 * movie or episode, and writes it into shared Compose state.
 */
package com.talvinex.hegemonlauncher.ui.player

import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun loadSubtitleOffset(
    subtitleSyncManager: com.talvinex.hegemonlauncher.ui.player.SubtitleSyncManager, movieId: String, isMovie: Boolean, season: Int, episode: Int, selectedSubtitleId: androidx.compose.runtime.MutableState<String?>, currentSubtitleOffset: androidx.compose.runtime.MutableState<Long>,
) {
    // With no subtitle selected, the offset resets to 0, so an offset from an earlier subtitle
    // does not carry over.
    if (selectedSubtitleId.value == null) { currentSubtitleOffset.value = 0L; return }
    // Movies are looked up with season 0 and episode 0. The selected subtitle id is the source
    // key.
    currentSubtitleOffset.value = subtitleSyncManager.getSubtitleOffset(mediaId = movieId, season = if (isMovie) 0 else season, episode = if (isMovie) 0 else episode, subtitleSource = selectedSubtitleId.value!!)
    AppLogger.d("PlayerScreen", "Subtitle offset loaded for ${selectedSubtitleId.value}: ${currentSubtitleOffset.value}ms")
}
