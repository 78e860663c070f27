/*
 * Toggles a row's send state by queuing a command on the runtime outbox on the IO dispatcher. It
 * queues code 1 if the row was already sent, and otherwise code 0 with the serialized origin. A
 * failure other than cancellation sets the invalid message. Whatever the outcome, the row is
 * removed from busyIds and the states reload.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import com.talvinex.hegemonlauncher.p2p.rec.MovieRef
import com.talvinex.hegemonlauncher.p2p.rec.PostOrigin
import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

internal suspend fun toggleSendRow(
    txtInvalid: String,
    row: SendRow,
    wasSent: Boolean,
    rt: P2pRuntime,
    r: MovieRef,
    origin: MutableState<PostOrigin?>,
    message: MutableState<String?>,
    busyIds: MutableState<Set<String>>,
    runtime: P2pRuntime?,
    ref: MovieRef?,
    rows: List<SendRow>,
    originResolved: MutableState<Boolean>,
    states: MutableState<Map<String, OutboundState>>,
) {
    try {
        withContext(AppDispatchers.IO) {
            // A row without a target skips the enqueue, but finally still clears its busy flag.
            val target = row.target ?: return@withContext
            if (wasSent) {
                rt.resumeOutbox()
                rt.commandOutbox.enqueue(1, target, r, null)
            } else {
                val originValue = origin.value
                    rt.resumeOutbox()
                    rt.commandOutbox.enqueue(0, target, r, originValue?.serialize())
            }
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the caller's scope cancels as usual; finally still runs.
        throw e
    } catch (e: Throwable) {
        // Any other Throwable sets the invalid message.
        message.value = txtInvalid
    } finally {
        busyIds.value = busyIds.value - row.id
        // Refresh the per-row send states
        reloadStates(runtime, ref, originResolved, busyIds, states, rows)
    }
}
