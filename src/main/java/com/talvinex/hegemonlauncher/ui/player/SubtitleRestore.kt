/*
 * Reapplies a saved subtitle choice once for each content item, and waits until both the subtitle
 * list and the addon subtitles are loaded. The saved entry is matched first by its source and
 * exact id or URL, then by its source and language. An embedded match is switched in the player.
 * An addon match is loaded by URL, and its parsed cues are stored. The restore flag is set on
 * every path past the waiting guards.
 */
package com.talvinex.hegemonlauncher.ui.player

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.talvinex.hegemonlauncher.database.PlayerStateEntity
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.SubtitleSource

internal suspend fun restorePersistedSubtitle(
    playerContentId: String,
    exoPlayer: ExoPlayer?,
    trackSelector: DefaultTrackSelector,
    subtitleUrlToIndex: Map<String, Int>,
    context: Context,
    hasRestoredPersistedSubtitle: MutableState<Boolean>,
    availableSubtitles: MutableState<List<SubtitleSource>>,
    addonSubtitlesFetched: MutableState<Boolean>,
    persistedPlayerState: MutableState<PlayerStateEntity?>,
    hasAutoAppliedSubtitle: MutableState<Boolean>,
    selectedSubtitleId: MutableState<String?>,
    parsedSubtitleCues: MutableState<List<SubtitleCue>>,
) {
    // These early returns leave the flag unset, so the restore runs again once the lists arrive.
    if (playerContentId.isBlank() || hasRestoredPersistedSubtitle.value || availableSubtitles.value.isEmpty()) return
    // Wait for addon subtitles to be fully fetched before attempting restore.
    if (!addonSubtitlesFetched.value) return

    val state = persistedPlayerState.value
    val savedSubtitleId = state?.selectedSubtitleUrl
    // A null or blank saved entry means no subtitle was chosen, so restore finishes without
    // changing anything.
    if (state == null || savedSubtitleId.isNullOrBlank()) {
        hasRestoredPersistedSubtitle.value = true
        return
    }

    // selectedSubtitleUrl holds the embedded track id when the saved addon id is "embedded", and
    // the subtitle URL for addon sources.
    val match = availableSubtitles.value.firstOrNull { source ->
        when (source) {
            is SubtitleSource.Embedded ->
                state.selectedSubtitleAddonId == "embedded" && source.subtitle.id == savedSubtitleId
            is SubtitleSource.Addon ->
                source.subtitle.addonId == state.selectedSubtitleAddonId &&
                source.subtitle.url == savedSubtitleId
        }
    } ?: run {
        // This fallback keeps the saved source and matches only on language, for example when an
        // addon returns a new URL for the same language.
        if (state.selectedSubtitleAddonId == "embedded") {
            availableSubtitles.value
                .filterIsInstance<SubtitleSource.Embedded>()
                .firstOrNull { it.subtitle.lang == state.selectedSubtitleLanguage }
        } else {
            availableSubtitles.value
                .filterIsInstance<SubtitleSource.Addon>()
                .firstOrNull {
                    it.subtitle.addonId == state.selectedSubtitleAddonId &&
                        it.subtitle.lang == state.selectedSubtitleLanguage
                }
        }
    }

    if (match == null) {
        AppLogger.d("PlayerUI") {
            "[Subtitle] Restore skipped: no match for ${state.selectedSubtitleLanguage}"
        }
        hasRestoredPersistedSubtitle.value = true
        return
    }

    // This marks the subtitle as already applied, which can prevent other automatic subtitle
    // selection.
    hasAutoAppliedSubtitle.value = true
    when (match) {
        is SubtitleSource.Embedded -> {
            selectedSubtitleId.value = match.subtitle.id
            // Embedded tracks are rendered by the player, so any cues parsed earlier from an addon
            // are cleared.
            parsedSubtitleCues.value = emptyList()
            applySubtitleTrack(exoPlayer, match.subtitle.id, match.subtitle.lang)
            AppLogger.d("PlayerUI") { "[Subtitle] Restored embedded: ${match.subtitle.lang}" }
            hasRestoredPersistedSubtitle.value = true
        }
        is SubtitleSource.Addon -> {
            selectedSubtitleId.value = match.subtitle.url
            val parsed = selectSubtitleTrackById(exoPlayer, match.subtitle.url, subtitleUrlToIndex, context)
            // If parsing fails or returns null, an empty cue list is stored, and the restore still
            // counts as done.
            parsedSubtitleCues.value = parsed ?: emptyList()
            AppLogger.d("PlayerUI") { "[Subtitle] Restored: ${match.subtitle.lang} from ${match.subtitle.addonId}" }
            hasRestoredPersistedSubtitle.value = true
        }
    }
}
