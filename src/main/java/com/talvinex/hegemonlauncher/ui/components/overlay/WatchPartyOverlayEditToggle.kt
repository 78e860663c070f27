/*
 * Sends new pause and chat settings for the room's current watch party, then reloads the room
 * state whatever the outcome. A rejected edit shows the failure text and resets the pause and chat
 * overrides to null.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import com.talvinex.hegemonlauncher.p2p.rec.MovieRef
import com.talvinex.hegemonlauncher.p2p.rec.WatchPartyView
import com.talvinex.hegemonlauncher.util.AppLogger

private suspend fun watchPartyEditToggle(
    rt: P2pRuntime,
    roomId: ByteArray,
    v: WatchPartyView,
    newPause: Boolean,
    newChat: Boolean,
    txtFailed: String,
    runtime: P2pRuntime,
    ref: MovieRef,
    isTv: Boolean,
    txtGone: String,
    message: MutableState<String?>,
    view: MutableState<WatchPartyView?>,
    loaded: MutableState<Boolean>,
    hostName: MutableState<String?>,
    subscribedOverride: MutableState<Boolean?>,
    pauseOverride: MutableState<Boolean?>,
    chatOverride: MutableState<Boolean?>,
) {
    try {
        // With no party in the view, an empty id is passed to the runtime.
        val key = v.party?.id.orEmpty()
        val ok = rt.editWatchParty(roomId, key, newPause, newChat)
        if (!ok) {
            message.value = txtFailed
            pauseOverride.value = null
            chatOverride.value = null
        }
    } catch (e: Throwable) {
        // A thrown error only sets the failure text, and the pause and chat overrides keep their
        // values.
        AppLogger.e(LOG_TAG, "editWatchParty failed: ${e.message}")
        message.value = txtFailed
    } finally {
        reloadRoomState(runtime, ref, isTv, roomId, txtGone, view, loaded, message, hostName, subscribedOverride, pauseOverride, chatOverride)
    }
}
