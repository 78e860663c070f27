/*
 * Listens to the runtime's outbox events for one movie. A reported failure becomes a user message,
 * and row states are reloaded after each matching event. It returns at once when the runtime or
 * movie is null.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import com.talvinex.hegemonlauncher.p2p.rec.MovieRef
import com.talvinex.hegemonlauncher.p2p.rec.OpFailure
import com.talvinex.hegemonlauncher.p2p.rec.TargetState

internal suspend fun collectOutboxEvents(
    runtime: P2pRuntime?,
    ref: MovieRef?,
    txtDup: String,
    txtQuota: String,
    txtInvalid: String,
    message: MutableState<String?>,
    rows: List<SendRow>,
    originResolved: MutableState<Boolean>,
    busyIds: MutableState<Set<String>>,
    states: MutableState<Map<String, TargetState?>>
) {
    val rt = runtime ?: return
    val movieRef = ref ?: return
    rt.outboxEvents.collect { evt ->
        if (evt.movie == movieRef) {
            evt.failure?.let { f ->
                message.value = when (f) {
                    OpFailure.DUPLICATE -> txtDup
                    OpFailure.QUOTA -> txtQuota
                    else -> txtInvalid
                }
            }
            reloadStates(runtime, ref, originResolved, busyIds, states, rows)
        }
    }
}
