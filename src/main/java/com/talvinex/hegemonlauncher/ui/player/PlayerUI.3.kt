package com.talvinex.hegemonlauncher.ui.player

import android.content.Context
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.talvinex.hegemonlauncher.p2p.crypto.bytesToHex
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import com.talvinex.hegemonlauncher.p2p.watchparty.PlaybackSnapshot
import com.talvinex.hegemonlauncher.p2p.watchparty.WatchPartyHost
import com.talvinex.hegemonlauncher.p2p.watchparty.WatchPartyMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Player state is read on the main thread, where ExoPlayer expects access. An unset or
 * non-positive duration becomes -1, and an ended track counts as not playing.
 */
private suspend fun ExoPlayer.playbackSnapshot(): PlaybackSnapshot = withContext(Dispatchers.Main) {
    PlaybackSnapshot(
        currentPosition,
        duration.takeIf { it != C.TIME_UNSET && it > 0 } ?: -1L,
        isPlaying && playbackState != Player.STATE_ENDED,
    )
}

internal suspend fun watchHudMembers(
    host: WatchPartyHost,
    onHud: (WatchPartyHudState) -> Unit,
) {
    host.members.collect { members ->
        onHud(WatchPartyHudState(isMaster = true, memberCount = members.size + 1, status = HudStatus.CONNECTED))
    }
}

internal suspend fun watchRoomUpdates(
    host: WatchPartyHost,
    exoPlayer: ExoPlayer,
    rt: P2pRuntime,
    roomId: ByteArray,
    wp: WatchPartyHandle,
    sync: WatchPartySyncState,
    onHud: (WatchPartyHudState) -> Unit,
) {
    // Requests that arrive while the player is not playing are dropped.
    host.pauseRequests.collect { requester ->
        if (exoPlayer.isPlaying) {
            // A pause request is only honoured while the room's watch party allows users to pause.
            val room = rt.roomState(roomId)
            // Skips only this request, not the collection, when the room or party is unknown.
            val wpState = room?.watchParties?.get(wp.partyId) ?: return@collect
            val allowed = wpState.allowUsersToPause
            if (allowed) {
                // Marks the pause as remotely applied only while it runs; finally clears the flag
                // even if pause throws.
                sync.isApplyingRemote = true
                try {
                    exoPlayer.pause()
                } finally {
                    sync.isApplyingRemote = false
                }
                // Sent after pausing, so peers get the position where playback stopped.
                host.broadcast(
                    WatchPartyMessage.Pause(
                        exoPlayer.currentPosition,
                        requester,
                    ),
                )
                onHud(
                    WatchPartyHudState(
                        isMaster = true,
                        memberCount = host.members.value.size + 1,
                        status = HudStatus.CONNECTED,
                        pausedByName = rt.roomState(roomId)?.members?.get(bytesToHex(requester))?.card?.profileName,
                    ),
                )
            }
        }
    }
}

internal suspend fun watchChat(host: WatchPartyHost, onChat: suspend (WatchPartyMessage.ChatText) -> Unit) {
    host.chatMessages.collect { onChat(it) }
}

internal suspend fun downloadAddonSubtitleTrack(
    subtitleUrl: String,
    player: ExoPlayer,
    context: Context,
    urlToIndexMap: Map<String, Int>,
) = downloadAndApplyAddonSubtitle(subtitleUrl, player, context, urlToIndexMap)
