/*
 * Reloads the send states every 4 seconds for as long as the calling coroutine runs.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import com.talvinex.hegemonlauncher.p2p.rec.MovieRef
import com.talvinex.hegemonlauncher.p2p.rec.TargetState
import kotlinx.coroutines.delay

internal suspend fun pollStates(
    runtime: P2pRuntime?,
    ref: MovieRef?,
    originResolved: MutableState<Boolean>,
    busyIds: MutableState<Set<String>>,
    states: MutableState<Map<String, TargetState?>>,
    rows: List<SendRow>
) {
    // Checked only once at start. If the origin is still unresolved then, polling never begins.
    if (!originResolved.value) return
    while (true) {
        reloadStates(runtime, ref, originResolved, busyIds, states, rows)
        delay(4000)
    }
}
