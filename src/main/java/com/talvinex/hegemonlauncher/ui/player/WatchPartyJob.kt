/*
 * Starts a watch-party session for one room. A child coroutine polls the room state every 15
 * seconds and copies the party's pause and chat permissions into the shared sync state and the
 * chat flag. The calling coroutine runs either the master or the guest loop, depending on the
 * handle. Both branches get the same chat callback, which turns incoming chat messages into
 * display rows on a list capped at 200 entries.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.media3.exoplayer.ExoPlayer
import com.talvinex.hegemonlauncher.p2p.crypto.bytesToHex
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import com.talvinex.hegemonlauncher.p2p.rec.EpisodeRef
import com.talvinex.hegemonlauncher.p2p.watchparty.WatchPartyGuest
import com.talvinex.hegemonlauncher.p2p.watchparty.WatchPartyHost
import com.talvinex.hegemonlauncher.p2p.watchparty.WatchPartyMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicReference

internal suspend fun CoroutineScope.runWatchPartyJob(
    runtime: P2pRuntime,
    handle: WatchPartyHandle,
    roomId: ByteArray,
    player: ExoPlayer,
    wpHostRef: AtomicReference<WatchPartyHost?>,
    wpSync: WatchPartySyncState,
    setHud: (WatchPartyHudState?) -> Unit,
    wpGuestRef: AtomicReference<WatchPartyGuest?>,
    followEpisode: suspend (EpisodeRef) -> Unit,
    chatEnabledState: MutableState<Boolean>,
    chatMessagesState: SnapshotStateList<WatchPartyChatDisplay>,
) {
    // Periodically refresh the party settings from the room state.
    launch {
        // Runs until the enclosing scope is cancelled. A missing room or party reads as false for
        // both flags, so pausing and chat stay off until the party appears.
        while (isActive) {
            val state = runtime.roomState(roomId)
            val party = state?.watchParties?.get(handle.partyId)
            wpSync.allowUsersToPause = party?.allowUsersToPause == true
            wpSync.enableChat = party?.enableChat == true
            chatEnabledState.value = wpSync.enableChat
            // After the first pass, a settings change in the room can take up to 15 seconds to
            // reach the player.
            delay(15_000L)
        }
    }

    // The user's own public key in hex; each sender is compared with it to mark messages as mine.
    val myHex = bytesToHex(runtime.loadIdentity().root.publicKey)
    // For other senders, the name comes from the current room members and is null when the sender
    // is absent or has no profile name. Oldest rows are dropped from the front so at most 200
    // remain; for example, the 201st message removes index 0.
    val onChat: suspend (WatchPartyMessage.ChatText) -> Unit = { msg ->
        val senderHex = bytesToHex(msg.fromUserKey)
        val mine = senderHex == myHex
        val name = if (mine) null else runtime.roomState(roomId)?.members?.get(senderHex)?.card?.profileName
        chatMessagesState.add(
            WatchPartyChatDisplay(
                msgIdHex = bytesToHex(msg.msgId),
                senderName = name,
                text = msg.text,
                sentAtMillis = msg.sentAtMillis,
                mine = mine,
            ),
        )
        while (chatMessagesState.size > 200) chatMessagesState.removeAt(0)
    }

    // Only one branch runs, and this call suspends for as long as that branch does.
    if (handle.iAmMaster) {
        runWatchPartyMaster(runtime, roomId, handle, player, wpHostRef, wpSync, setHud, onChat)
    } else {
        runWatchPartyGuest(runtime, roomId, handle, player, wpGuestRef, wpSync, setHud, onChat, followEpisode)
    }
}
