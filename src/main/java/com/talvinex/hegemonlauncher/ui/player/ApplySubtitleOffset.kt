/*
 * Saves a per-title subtitle timing offset through SubtitleSyncManager and then copies it into
 * Compose state. The state is written only after the save returns, so a save that throws leaves
 * the shown offset unchanged and is only logged.
 */
package com.talvinex.hegemonlauncher.ui.player

import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Apply a new offset: persist it, then update UI state.
 */
internal suspend fun applySubtitleOffset(
    context: android.content.Context,
    movieId: String,
    isMovie: Boolean,
    season: Int,
    episode: Int,
    offsetMillis: Long,
    selectedSubtitleId: androidx.compose.runtime.MutableState<String?>,
    currentSubtitleOffset: androidx.compose.runtime.MutableState<Long>
) {
    try {
        // 1. Persist the offset
        val idx = SubtitleSyncManager.getInstance(context)
        // Movies always use season 0 and episode 0, so one saved entry covers the whole title
        // whatever season or episode values are passed in.
        idx.saveSubtitleOffset(
            mediaId = movieId,
            season = if (isMovie) 0 else season,
            episode = if (isMovie) 0 else episode,
            subtitleSource = selectedSubtitleId.value ?: "",
            offsetMillis = offsetMillis
        )
        // 2. Update UI state
        AppLogger.d(
            "PlayerScreen",
            "Subtitle offset set to ${offsetMillis}ms (${if (offsetMillis > 0) "+" else ""}${offsetMillis / 1000f}s)"
        )
        currentSubtitleOffset.value = offsetMillis
    } catch (e: Exception) {
        AppLogger.e("PlayerScreen", "Error applying subtitle offset", e)
    }
}
