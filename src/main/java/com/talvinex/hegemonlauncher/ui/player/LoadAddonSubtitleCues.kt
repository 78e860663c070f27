package com.talvinex.hegemonlauncher.ui.player

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.SubtitleSource
import java.util.concurrent.CancellationException

/**
 * Loads parsed subtitle cues for an addon-provided subtitle source.
 *
 * Selects the subtitle track by URL and attempts to extract cues via
 * Media3 parser. Updates the parsedSubtitleCues state.
 */
internal suspend fun loadAddonSubtitleCues(
    exoPlayer: ExoPlayer,
    subtitle: SubtitleSource.Addon,
    subtitleUrlToIndex: Map<String, Int>,
    context: Context,
    parsedSubtitleCues: MutableState<List<SubtitleCue>>
) {
    try {
        // A null result replaces the cues with an empty list, dropping any from an earlier
        // subtitle.
        parsedSubtitleCues.value = selectSubtitleTrackById(
            exoPlayer,
            subtitle.subtitle.url,
            subtitleUrlToIndex,
            context
        ) ?: emptyList()
        AppLogger.i("PlayerScreen", "Loaded ${parsedSubtitleCues.value.size} addon subtitle cues: ${subtitle.subtitle.displayLabel}")
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation propagates; the catch below would otherwise swallow
        // it.
        throw e
    } catch (e: Exception) {
        // Any other failure leaves the earlier cues in place and is only logged.
        AppLogger.w("PlayerScreen", "Failed to extract subtitle cues: ${e.message}")
    }
}
