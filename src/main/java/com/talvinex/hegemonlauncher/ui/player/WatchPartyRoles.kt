package com.talvinex.hegemonlauncher.ui.player

import androidx.media3.exoplayer.ExoPlayer
import com.talvinex.hegemonlauncher.p2p.crypto.bytesToHex
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import com.talvinex.hegemonlauncher.p2p.rec.EpisodeRef
import com.talvinex.hegemonlauncher.p2p.watchparty.PlaybackSnapshot
import com.talvinex.hegemonlauncher.p2p.watchparty.WatchPartyGuest
import com.talvinex.hegemonlauncher.p2p.watchparty.WatchPartyHost
import com.talvinex.hegemonlauncher.p2p.watchparty.WatchPartyMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicReference

/**
 * Master side of [runWatchPartyJob]: hosts the party, serves playback snapshots from [player],
 * pauses for guests' pause requests (when the room allows it), and feeds chat and member count to
 * the HUD. Returns at once when hosting is refused (party not started, or not ours).
 */
internal suspend fun CoroutineScope.runWatchPartyMaster(
    runtime: P2pRuntime,
    roomId: ByteArray,
    handle: WatchPartyHandle,
    player: ExoPlayer,
    wpHostRef: AtomicReference<WatchPartyHost?>,
    wpSync: WatchPartySyncState,
    setHud: (WatchPartyHudState) -> Unit,
    onChat: suspend (WatchPartyMessage.ChatText) -> Unit,
) {
    // A movie has no episode; it travels as season 0, episode 1.
    val episode = EpisodeRef(handle.season.coerceAtLeast(0), handle.episode.coerceAtLeast(1))
    val host = runtime.hostWatchParty(roomId, handle.partyId, handle.movieId, episode) as? WatchPartyHost ?: return
    wpHostRef.set(host)
    host.snapshotProvider = {
        withContext(Dispatchers.Main) { PlaybackSnapshot(player.currentPosition, player.duration, player.isPlaying) }
    }
    var pausedByName: String? = null
    launch { host.chatMessages.collect { onChat(it) } }
    launch {
        host.pauseRequests.collect { by ->
            if (!wpSync.allowUsersToPause) return@collect
            pausedByName = runtime.roomState(roomId)?.members?.get(by.bytesToHex())?.card?.profileName
            withContext(Dispatchers.Main) {
                // Marked remote so the player listener does not announce this pause a second time.
                wpSync.isApplyingRemote = true
                try { player.pause() } finally { wpSync.isApplyingRemote = false }
                host.broadcast(WatchPartyMessage.Pause(player.currentPosition, by))
            }
            setHud(WatchPartyHudState(true, host.members.value.size, HudStatus.CONNECTED, pausedByName))
        }
    }
    host.members.collect { members ->
        setHud(WatchPartyHudState(true, members.size, HudStatus.CONNECTED, pausedByName))
    }
}

/**
 * Guest side of [runWatchPartyJob]: joins the party, follows the master's playback, HUD and chat,
 * and hands a master's switch to another episode to [followEpisode].
 */
internal suspend fun CoroutineScope.runWatchPartyGuest(
    runtime: P2pRuntime,
    roomId: ByteArray,
    handle: WatchPartyHandle,
    player: ExoPlayer,
    wpGuestRef: AtomicReference<WatchPartyGuest?>,
    wpSync: WatchPartySyncState,
    setHud: (WatchPartyHudState?) -> Unit,
    onChat: suspend (WatchPartyMessage.ChatText) -> Unit,
    followEpisode: suspend (EpisodeRef) -> Unit,
) {
    // A party that cannot be joined is shown as ended; the HUD cleared (null) at the end of a joined party or when
    // the guest leaves is hidden.
    val onHud: (WatchPartyHudState?) -> Unit = setHud
    val guest = runtime.joinWatchParty(roomId, handle.partyId, runtime.profileName())
    if (guest == null) {
        onHud(WatchPartyHudState(false, 0, HudStatus.ENDED))
        return
    }
    wpGuestRef.set(guest)
    launch { collectWatchPartyHud(guest, onHud, wpSync, wpGuestRef, player) }
    launch { collectChat(guest, onChat) }
    launch {
        guest.episode.collect { ep ->
            if (ep != null && handle.episode >= 1 && (ep.season != handle.season || ep.episode != handle.episode)) {
                followEpisode(ep)
            }
        }
    }
    collectMasterPlayback(guest, handle, wpSync, player, runtime, roomId, onHud)
}
