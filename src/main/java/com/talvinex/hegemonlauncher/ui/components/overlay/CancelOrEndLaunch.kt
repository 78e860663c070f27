package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import com.talvinex.hegemonlauncher.p2p.rec.MovieRef
import com.talvinex.hegemonlauncher.p2p.rec.WatchPartyView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The confirmed press of CancelOrEndAction: cancels (or, with [end], ends) the party shown in
 * [view] in [scope]. Nothing happens without a runtime or a party, or while another action runs;
 * the suspend cancelOrEnd clears [busy] and the armed [status] and reloads the room afterwards.
 */
@Suppress("UNCHECKED_CAST")
internal fun cancelOrEnd(
    runtime: P2pRuntime?, scope: CoroutineScope, busy: MutableState<Boolean>, message: MutableState<String?>,
    roomId: ByteArray, label: String?, loaded: MutableState<Boolean>, status: MutableState<String?>, ref: MovieRef,
    isTv: Boolean, txtGone: String?, hostName: MutableState<String?>, subscribed: MutableState<Boolean?>,
    paused: MutableState<Boolean?>, chat: MutableState<Boolean?>, view: MutableState<WatchPartyView?>, end: Boolean,
) {
    val rt = runtime ?: return
    val v = view.value ?: return
    if (busy.value) return
    busy.value = true
    scope.launch {
        cancelOrEnd(
            end, rt, roomId, v, label.orEmpty(), message, busy, status as MutableState<Any?>, rt, ref, isTv,
            txtGone.orEmpty(), view, loaded, hostName, subscribed, paused, chat,
        )
    }
}
