/*
 * Saves the chosen audio track for a content item to the player-state repository, or else only
 * refreshes its last-access time. A choice held in memory is saved only if it matches an available
 * track. With no choice, the access time is updated unless a persisted track is still waiting to
 * be restored.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.database.PlayerStateEntity
import com.talvinex.hegemonlauncher.repository.PlayerStateRepository
import com.talvinex.hegemonlauncher.util.AudioTrack

internal suspend fun restoreAudioTrackSelection(
    playerContentId: String,
    playerStateRepository: PlayerStateRepository,
    selectedAudioTrackId: MutableState<String?>,
    availableAudioTracks: MutableState<List<AudioTrack>>,
    persistedPlayerState: MutableState<PlayerStateEntity?>,
    hasRestoredPersistedAudio: MutableState<Boolean>
) {
    if (playerContentId.isBlank()) return
    // There is nothing to record until a track has been selected or the tracks are known.
    if (selectedAudioTrackId.value == null && availableAudioTracks.value.isEmpty()) return

    val selectedId = selectedAudioTrackId.value
    if (selectedId != null) {
        val selectedTrack = availableAudioTracks.value.firstOrNull { it.id == selectedId }
        // A selected id that is not among the available tracks writes nothing.
        if (selectedTrack != null) {
            playerStateRepository.updateStatus(playerContentId, selectedTrack.id, selectedTrack.lang)
        }
        return
    }

    // A persisted track that has not been restored yet must not be overwritten.
    if (persistedPlayerState.value?.selectedAudioTrackId == null || hasRestoredPersistedAudio.value) {
        playerStateRepository.updateLastAccess(playerContentId)
    }
}
