/*
 * Reapplies a saved audio choice once for each content item after the player has reported its
 * audio tracks. The hasRestoredPersistedAudio flag ends the restore on every path past the first
 * guard, so later calls return at once.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.talvinex.hegemonlauncher.database.PlayerStateEntity
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.AudioTrack

internal suspend fun restorePersistedAudio(
    playerContentId: String,
    exoPlayer: ExoPlayer?,
    trackSelector: DefaultTrackSelector,
    hasRestoredPersistedAudio: MutableState<Boolean>,
    availableAudioTracks: MutableState<List<AudioTrack>>,
    persistedPlayerState: MutableState<PlayerStateEntity?>,
    selectedAudioTrackId: MutableState<String?>,
) {
    // Returns without setting the flag while no tracks are known, so a later call can still try
    // the restore.
    if (playerContentId.isBlank() || hasRestoredPersistedAudio.value || availableAudioTracks.value.isEmpty()) return

    val state = persistedPlayerState.value
    if (state == null || (state.selectedAudioTrackId == null && state.selectedAudioLanguage == null)) {
        hasRestoredPersistedAudio.value = true
        return
    }

    // An exact id match wins; otherwise the first track in the saved language is used, so a stale
    // id with language "en" picks the first English track.
    val track = availableAudioTracks.value.firstOrNull { it.id == state.selectedAudioTrackId }
        ?: availableAudioTracks.value.firstOrNull { it.lang == state.selectedAudioLanguage }

    if (track != null) {
        selectedAudioTrackId.value = track.id
        selectAudioTrack(exoPlayer, track)
        AppLogger.d("PlayerUI") { "[Audio] Restored track: ${track.displayLabel}" }
    } else {
        AppLogger.d("PlayerUI") { "[Audio] Restore skipped: no match for ${state.selectedAudioLanguage}" }
    }
    // Set even when nothing matched, so a missing track is not searched for again.
    hasRestoredPersistedAudio.value = true
}
