/*
 * Runs watch-party actions through the P2P runtime: ending or cancelling a party, subscribing to a
 * live one, and starting one. Each call reports failure through the message state, then clears the
 * busy flag and reloads the room state through reloadRoomState with the runtime, not rt. So the
 * screen shows fresh room data whatever the outcome.
 */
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
internal suspend fun cancelOrEnd(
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
    subscribedOverride: MutableState<Boolean?>,
    pauseOverride: MutableState<Boolean?>,
    chatOverride: MutableState<Boolean?>,
) {
    try {
        // isEnd picks the call. A party with no id is passed as an empty string via orEmpty.
        val ok = if (isEnd) rt.endWatchParty(roomId, v.party?.id.orEmpty())
        else rt.cancelWatchParty(roomId, v.party?.id.orEmpty())
        // A true result closes the secondary overlay. A false result leaves it open and shows
        // txtFailed.
        if (ok) {
            OverlayController.dismissSecondaryOverlay()
        } else {
            message.value = txtFailed
        }
    } catch (t: Throwable) {
        // The log label is "End" or "Cancel", following isEnd.
        AppLogger.d("WatchDetail", "${if (isEnd) "End" else "Cancel"} failed: ${t.message}")
        message.value = txtFailed
    } finally {
        // The finally block runs after success, a false result or a caught throwable, so busy and
        // armedAction are always reset before the reload.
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

/**
 * Subscribes to the current party and then hands its id, the master flag and the episode's season
 * and episode numbers to onEnterLiveParty.
 */
internal suspend fun enterLiveParty(
    rt: P2pRuntime,
    roomId: ByteArray,
    v: WatchPartyView,
    onEnterLiveParty: kotlin.jvm.functions.Function4<String, Boolean?, Int?, Int?, Unit>,
    busy: MutableState<Boolean>,
    runtime: P2pRuntime,
    ref: MovieRef?,
    isTv: Boolean,
    txtGone: String,
    view: MutableState<WatchPartyView?>,
    loaded: MutableState<Boolean>,
    message: MutableState<String?>,
    hostName: MutableState<String?>,
    subscribedOverride: MutableState<Boolean?>,
    pauseOverride: MutableState<Boolean?>,
    chatOverride: MutableState<Boolean?>,
) {
    // If subscribing throws, or party is null at the !! check, the callback is skipped. The
    // failure is only logged, and message is left unchanged.
    runCatching {
        rt.subscribeToWatchParty(roomId, v.party!!.id)
        onEnterLiveParty(v.party!!.id, v.iAmMaster, v.episode?.season, v.episode?.episode)
    }.onFailure { e -> AppLogger.d("WatchParty", "enterLiveParty: ${e.message}") }
    // Runs after runCatching whether or not the subscribe step succeeded.
    busy.value = false
    reloadRoomState(runtime, ref, isTv, roomId, txtGone, view, loaded, message, hostName, subscribedOverride, pauseOverride, chatOverride)
}

/**
 * Starts the party and enters it only when the runtime returns true.
 */
internal suspend fun startWatchParty(
    rt: P2pRuntime,
    roomId: ByteArray,
    v: WatchPartyView,
    onEnterLiveParty: kotlin.jvm.functions.Function4<String, Boolean?, Int?, Int?, Unit>,
    txtFailed: String,
    message: MutableState<String?>,
    busy: MutableState<Boolean>,
    runtime: P2pRuntime,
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
    runCatching {
        val ok = rt.startWatchParty(roomId, v.party!!.id)
        if (ok) onEnterLiveParty(v.party!!.id, v.iAmMaster, v.episode?.season, v.episode?.episode)
        else message.value = txtFailed
    }.onFailure { e -> AppLogger.d("WatchParty", "startParty: ${e.message}"); message.value = txtFailed }
    busy.value = false
    reloadRoomState(runtime, ref, isTv, roomId, txtGone, view, loaded, message, hostName, subscribedOverride, pauseOverride, chatOverride)
}
