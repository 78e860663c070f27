package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import com.talvinex.hegemonlauncher.p2p.rec.MovieRef
import com.talvinex.hegemonlauncher.p2p.rec.WatchPartyView
import com.talvinex.hegemonlauncher.util.AppLogger

internal const val LOG_TAG = "WatchParty"

/**
 * Re-reads the room's watch party for [ref] (for TV the title-wide one) and the host's name. A
 * party that no longer exists shows [txtGone]. The local overrides are dropped, as the reloaded
 * view carries the stored state.
 */
internal suspend fun reloadRoomState(
    runtime: P2pRuntime?,
    ref: MovieRef?,
    isTv: Boolean,
    roomId: ByteArray,
    txtGone: String,
    view: MutableState<WatchPartyView?>,
    loaded: MutableState<Boolean>,
    message: MutableState<String?>,
    hostName: MutableState<String?>,
    subscribedOverride: MutableState<Boolean?>,
    pauseOverride: MutableState<Boolean?>,
    chatOverride: MutableState<Boolean?>,
) {
    val rt = runtime ?: return
    val movie = ref ?: return
    try {
        val v = if (isTv) rt.watchPartyForTitle(roomId, movie) else rt.watchPartyFor(roomId, movie)
        view.value = v
        val party = v?.party
        if (party == null) {
            message.value = txtGone
        } else {
            hostName.value = rt.roomState(roomId)?.members?.get(party.masterHex)?.card?.profileName
        }
        subscribedOverride.value = null
        pauseOverride.value = null
        chatOverride.value = null
    } catch (e: Exception) {
        AppLogger.e(LOG_TAG, "reloadRoomState failed: ${e.message}")
    } finally {
        loaded.value = true
    }
}
