package com.talvinex.hegemonlauncher.ui.player

import androidx.media3.common.C
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.exoplayer.ExoPlayer
import com.talvinex.hegemonlauncher.util.AudioTrack

/**
 * Plays [track] (ids are "group_track" as built by collectAudioTracks); null clears the audio
 * override so the player picks again; a null player does nothing. An id that no longer matches a group changes nothing.
 */
internal fun selectAudioTrack(player: ExoPlayer?, track: AudioTrack?) {
    if (player == null) return
    if (track == null) {
        player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
            .clearOverridesOfType(C.TRACK_TYPE_AUDIO)
            .build()
        return
    }
    val groupIndex = track.trackIndex
    val trackInGroup = track.id.substringAfter('_').toIntOrNull() ?: 0
    val group = player.currentTracks.groups.getOrNull(groupIndex) ?: return
    if (group.type != C.TRACK_TYPE_AUDIO || trackInGroup >= group.length) return
    player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
        .setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, false)
        .setOverrideForType(TrackSelectionOverride(group.mediaTrackGroup, trackInGroup))
        .build()
}
