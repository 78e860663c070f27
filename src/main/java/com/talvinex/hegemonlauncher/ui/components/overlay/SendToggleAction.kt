/*
 * Handles a press on a destination row by updating the shared state first and then launching
 * `toggleSendRow` in the given scope. The row is marked busy, the message is cleared and the row's
 * shown state is flipped before the launched work runs.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import com.talvinex.hegemonlauncher.p2p.rec.MovieRef
import com.talvinex.hegemonlauncher.p2p.rec.PostOrigin
import com.talvinex.hegemonlauncher.p2p.rec.TargetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Implements `() -> Unit` so it can serve as a click handler. `onSendRowClick` builds one and runs
 * it at once.
 */
private class SendToggleAction(
    private val row: SendRow,
    private val ref: MovieRef?,
    private val runtime: P2pRuntime?,
    private val scope: CoroutineScope,
    private val busyIds: MutableState<Set<String>>,
    private val message: MutableState<String?>,
    private val states: MutableState<Map<String, TargetState?>>,
    private val txtInvalid: String,
    private val origin: MutableState<PostOrigin?>,
    private val rows: List<SendRow>,
    private val originResolved: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Does nothing when the movie or runtime is null, when the row is already busy, or when
        // the row is `PRESENT_BY_OTHER`. This means a second press during a toggle is ignored.
        if (ref == null || runtime == null || row.id in busyIds.value || row.state == TargetState.PRESENT_BY_OTHER) return
        busyIds.value = busyIds.value + row.id
        message.value = null
        // Any non-null state counts as sent, so pressing a sent row takes the recommendation back.
        val wasSent = row.state != null
        // A sent row shows null and an unsent row shows `PENDING` until the launched work updates
        // it.
        states.value = states.value + (row.id to if (wasSent) null else TargetState.PENDING)
        scope.launch {
            toggleSendRow(txtInvalid, row, wasSent, runtime, ref, origin, message, busyIds, runtime, ref, rows, originResolved, states)
        }
    }
}

/** A press on a destination row: sends the movie there, or takes a sent recommendation back. */
internal fun onSendRowClick(
    row: SendRow,
    ref: MovieRef?,
    runtime: P2pRuntime?,
    scope: CoroutineScope,
    busyIds: MutableState<Set<String>>,
    message: MutableState<String?>,
    states: MutableState<Map<String, TargetState?>>,
    txtInvalid: String,
    origin: MutableState<PostOrigin?>,
    rows: List<SendRow>,
    originResolved: MutableState<Boolean>,
) = SendToggleAction(row, ref, runtime, scope, busyIds, message, states, txtInvalid, origin, rows, originResolved).invoke()
