package com.talvinex.hegemonlauncher.ui.player

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.talvinex.hegemonlauncher.util.AppLogger
import java.util.concurrent.CancellationException

/**
 * Loads parsed subtitle cues for the selected subtitle source.
 *
 * Selects the subtitle track and attempts to extract cues. Updates the
 * parsedSubtitleCues state.
 */
private suspend fun loadSubtitleCues(
    exoPlayer: ExoPlayer,
    url: String?,
    subtitleUrlToIndex: Map<String, Int>,
    context: Context,
    parsedSubtitleCues: MutableState<List<SubtitleCue>>
) {
    // A null result from selectSubtitleTrackById still replaces the cue list with an empty one, so
    // earlier cues are never kept.
    try {
        // The player is expected to use a DefaultTrackSelector
        val trackSelector = exoPlayer.trackSelector as DefaultTrackSelector
        parsedSubtitleCues.value = selectSubtitleTrackById(exoPlayer, url, subtitleUrlToIndex, context) ?: emptyList()
        AppLogger.i("PlayerScreen", "Loaded ${parsedSubtitleCues.value.size} subtitle cues via Media3 parser")
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation reaches the caller instead of being swallowed by the
        // generic catch below.
        throw e
    } catch (e: Exception) {
        // On failure the cue list keeps its previous value; the error is only logged.
        AppLogger.w("PlayerScreen", "Failed to extract subtitle cues: ${e.message}")
    }
}
