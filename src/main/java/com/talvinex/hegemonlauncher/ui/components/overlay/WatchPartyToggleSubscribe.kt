/*
 * Subscribes to or unsubscribes from a watch party and shows txtFailed when the runtime call
 * returns false or throws. Afterwards it always clears busy and calls reloadRoomState to refresh
 * the view, the loaded and hostName states and the three override states.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import com.talvinex.hegemonlauncher.p2p.rec.MovieRef
import com.talvinex.hegemonlauncher.p2p.rec.WatchPartyView
import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun toggleSubscribe(
    wantJoin: Boolean,
    rt: P2pRuntime,
    roomId: ByteArray,
    v: WatchPartyView,
    txtFailed: String,
    message: MutableState<String?>,
    busy: MutableState<Boolean>,
    runtime: P2pRuntime?,
    ref: MovieRef?,
    isTv: Boolean,
    txtGone: String,
    view: MutableState<WatchPartyView?>,
    loaded: MutableState<Boolean>,
    hostName: MutableState<String?>,
    subscribedOverride: MutableState<Boolean?>,
    pauseOverride: MutableState<Boolean?>,
    chatOverride: MutableState<Boolean?>,
) {
    try {
        val ok = if (wantJoin) {
            // v.party must be non-null, because a null party makes !! throw, and the catch then
            // treats it as a failed call.
            rt.subscribeToWatchParty(roomId, v.party!!.id)
        } else {
            rt.unsubscribeFromWatchParty(roomId, v.party!!.id)
        }
        if (!ok) message.value = txtFailed
    } catch (e: Throwable) {
        AppLogger.w("WatchPartyOverlay", "toggle subscribe failed: ${e.message}")
        message.value = txtFailed
    } finally {
        // Because this is in finally, busy is released after success, a false result and an
        // exception alike.
        busy.value = false
        // Reload the room state once the toggle has finished.
        reloadRoomState(
            runtime, ref, isTv, roomId, txtGone,
            view, loaded, message, hostName,
            subscribedOverride, pauseOverride, chatOverride,
        )
    }
}
