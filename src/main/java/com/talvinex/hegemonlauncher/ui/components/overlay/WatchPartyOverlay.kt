package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import com.talvinex.hegemonlauncher.p2p.rec.MovieRef
import com.talvinex.hegemonlauncher.p2p.rec.WatchPartyView
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Ends or cancels the watch party; whatever the outcome, clears the busy state
 * and the armed action and reloads the room state.
 */
private suspend fun cancelOrEnd(
    isEnd: Boolean,
    rt: P2pRuntime,
    roomId: ByteArray,
    v: WatchPartyView,
    txtFailed: String,
    message: MutableState<String?>,
    busy: MutableState<Boolean>,
    armedAction: MutableState<Any?>,
    runtime: P2pRuntime,
    ref: MovieRef,
    isTv: Boolean,
    txtGone: String,
    view: MutableState<WatchPartyView?>,
    loaded: MutableState<Boolean>,
    hostName: MutableState<String?>,
    subscribedOverride: MutableState<Set<MemberPubkeys>?>,
    pauseOverride: MutableState<Long?>,
    chatOverride: MutableState<List<String>?>,
) {
    try {
        // A false result and a thrown error both end in txtFailed; only success dismisses the
        // secondary overlay.
        val ok = if (isEnd) rt.endWatchParty(roomId, v.party.partyId)
        else rt.cancelWatchParty(roomId, v.party.partyId)
        if (ok) {
            OverlayController.dismissSecondaryOverlay()
        } else {
            message.value = txtFailed
        }
    } catch (t: Throwable) {
        // Any Throwable is logged and turned into txtFailed instead of propagating.
        AppLogger.d("WatchDetail", "${if (isEnd) "End" else "Cancel"} failed: ${t.message}")
        message.value = txtFailed
    } finally {
        // Runs after success, failure and exceptions alike, so busy and the armed action are
        // cleared and the room view reloads after every attempt.
        busy.value = false
        armedAction.value = null
        reloadRoomState(
            runtime,
            ref,
            isTv,
            roomId,
            txtGone,
            view,
            loaded,
            message,
            hostName,
            subscribedOverride,
            pauseOverride,
            chatOverride,
        )
    }
}
