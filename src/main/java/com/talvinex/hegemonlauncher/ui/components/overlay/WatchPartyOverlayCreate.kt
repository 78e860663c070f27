/*
 * Asks the runtime to schedule a watch party for a room and turns the outcome into overlay state.
 * Creation goes through rt and r, while the reload afterwards uses runtime and ref. A
 * NotRecommended answer gets one more attempt. A Scheduled result closes the secondary overlay,
 * and every other outcome or exception sets the matching text in message. Whatever happens, busy
 * is cleared and reloadRoomState refreshes the view, so callers set busy before calling.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import com.talvinex.hegemonlauncher.p2p.rec.EpisodeRef
import com.talvinex.hegemonlauncher.p2p.rec.MovieRef
import com.talvinex.hegemonlauncher.p2p.rec.WatchPartyResult
import com.talvinex.hegemonlauncher.p2p.rec.WatchPartyView
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

internal suspend fun createWatchParty(
    rt: P2pRuntime,
    roomId: ByteArray,
    r: MovieRef,
    episodeRef: EpisodeRef?,
    startAt: Long,
    txtExists: String,
    txtNotRecommended: String,
    txtInvalid: String,
    txtFailed: String,
    allowPause: MutableState<Boolean?>,
    enableChat: MutableState<Boolean?>,
    runtime: P2pRuntime,
    ref: MovieRef,
    isTv: Boolean,
    txtGone: String,
    message: MutableState<String?>,
    busy: MutableState<Boolean>,
    view: MutableState<WatchPartyView?>,
    loaded: MutableState<Boolean>,
    hostName: MutableState<String?>,
    subscribedOverride: MutableState<Boolean?>,
    pauseOverride: MutableState<Boolean?>,
    chatOverride: MutableState<Boolean?>,
) {
    try {
        // A null toggle counts as off, because only an explicit true enables pause or chat.
        val first = rt.createWatchParty(roomId, r, episodeRef, startAt, allowPause.value == true, enableChat.value == true)
        val result = if (first == WatchPartyResult.NotRecommended) {
            // Retry once after a short wait before giving up.
            delay(1500)
            rt.createWatchParty(roomId, r, episodeRef, startAt, allowPause.value == true, enableChat.value == true)
        } else {
            first
        }

        // If the second attempt is still NotRecommended, it falls through to that branch and shows
        // txtNotRecommended.
        when (result) {
            is WatchPartyResult.Scheduled -> OverlayController.dismissSecondaryOverlay()
            is WatchPartyResult.AlreadyExists -> message.value = txtExists
            WatchPartyResult.NotRecommended -> message.value = txtNotRecommended
            WatchPartyResult.Invalid -> message.value = txtInvalid
        }
    } catch (e: Throwable) {
        AppLogger.e(LOG_TAG, "watchPartyCreate failed: ${e.message}")
        message.value = txtFailed
    } finally {
        // Being in finally, this clears busy and reloads after success, a handled result or a
        // thrown error alike.
        busy.value = false
        reloadRoomState(runtime, ref, isTv, roomId, txtGone, view, loaded, message, hostName, subscribedOverride, pauseOverride, chatOverride)
    }
}
