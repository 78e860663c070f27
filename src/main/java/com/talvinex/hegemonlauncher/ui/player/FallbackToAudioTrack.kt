/*
 * Switches playback to a fallback audio track: the id goes into shared state first, then the track
 * is selected, the player re-prepared and returned to the earlier position.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.talvinex.hegemonlauncher.util.AudioTrack

internal fun fallbackToAudioTrack(
    fallbackTrack: AudioTrack,
    player: ExoPlayer,
    trackSelector: DefaultTrackSelector,
    positionBeforeFallback: Long,
    selectedAudioTrackId: MutableState<String>
) {
    selectedAudioTrackId.value = fallbackTrack.id
    selectAudioTrack(player, fallbackTrack)
    player.prepare()
    player.seekTo(positionBeforeFallback)
}
