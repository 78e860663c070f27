package com.talvinex.hegemonlauncher.ui.player

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.SubtitleAction
import com.talvinex.hegemonlauncher.util.SubtitleSource

/**
 * Execute a decided subtitle action on the player.
 *
 * Handles track selection and cue parsing.
 */
internal suspend fun applySubtitleAction(
    subtitleAction: SubtitleAction,
    exoPlayer: ExoPlayer,
    subtitleUrlToIndex: Map<String, Int>,
    context: Context,
    selectedSubtitleId: MutableState<String?>,
    parsedSubtitleCues: MutableState<List<SubtitleCue>>,
    availableSubtitles: MutableState<List<SubtitleSource>>
) {
    when (subtitleAction) {
        SubtitleAction.DISABLE -> {
            selectedSubtitleId.value = null
            parsedSubtitleCues.value = emptyList()
            // Built up from the current parameters, so only the text settings change and every
            // other selection setting is kept. The text tracks are turned off as the panel's "Off"
            // does (applySubtitleTrack turns them on again).
            exoPlayer.trackSelectionParameters = exoPlayer.trackSelectionParameters
                .buildUpon()
                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
                .setPreferredTextLanguage(null)
                .build()
            AppLogger.i("PlayerScreen", "Auto subtitle disabled")
        }

        is SubtitleAction.ENABLE_AUTO -> {
            val preferred = subtitleAction.subtitle
            // Embedded sources match on id against preferred.id, addon sources on url.
            // The first match in list order wins when several qualify.
            val matchingSubtitle = availableSubtitles.value.firstOrNull { source ->
                when (source) {
                    is SubtitleSource.Embedded -> source.subtitle.id == preferred.id
                    is SubtitleSource.Addon -> source.subtitle.url == preferred.url
                }
            }

            if (matchingSubtitle != null) {
                when (matchingSubtitle) {
                    is SubtitleSource.Embedded -> {
                        // selectedSubtitleId holds the id for embedded tracks and the
                        // url for addon tracks, the same keys used for matching.
                        selectedSubtitleId.value = matchingSubtitle.subtitle.id
                        // Embedded tracks get no parsed cues, so any cues from an earlier addon
                        // selection are cleared.
                        parsedSubtitleCues.value = emptyList()
                        applySubtitleTrack(exoPlayer, matchingSubtitle.subtitle.id, matchingSubtitle.subtitle.lang)
                        AppLogger.i("PlayerScreen", "Auto subtitle enabled (embedded): ${matchingSubtitle.subtitle.id} (${matchingSubtitle.subtitle.lang})")
                    }
                    is SubtitleSource.Addon -> {
                        selectedSubtitleId.value = matchingSubtitle.subtitle.url
                        // There is no try/catch here. A throw reaches the caller after
                        // selectedSubtitleId has changed but before the cues are set.
                        parsedSubtitleCues.value = selectSubtitleTrackById(exoPlayer, matchingSubtitle.subtitle.url, subtitleUrlToIndex, context) ?: emptyList()
                        AppLogger.i("PlayerScreen", "Auto subtitle enabled (addon): ${matchingSubtitle.subtitle.displayLabel}, cues=${parsedSubtitleCues.value.size}")
                    }
                }
            } else {
                // With no match, the selection and cues stay as they were.
                AppLogger.w("PlayerScreen", "Auto-enable subtitle failed: ${preferred.displayLabel} (no match)")
            }
        }

        SubtitleAction.NO_CHANGE -> {
            AppLogger.i("PlayerScreen", "Auto subtitle: no change (user preference)")
        }
    }
}
