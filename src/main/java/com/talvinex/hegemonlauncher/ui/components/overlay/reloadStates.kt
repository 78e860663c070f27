package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import com.talvinex.hegemonlauncher.p2p.node.recommendationStates
import com.talvinex.hegemonlauncher.p2p.rec.MovieRef
import com.talvinex.hegemonlauncher.p2p.rec.TargetState

/** Send state of one destination row; null when the movie was not sent there. */
internal typealias OutboundState = TargetState?

/**
 * Re-reads the send state of every row with a target. Rows still busy keep their optimistic state
 * until their own toggle finishes. Nothing happens before the origin is resolved.
 */
internal suspend fun reloadStates(
    runtime: P2pRuntime?,
    ref: MovieRef?,
    originResolved: MutableState<Boolean>,
    busyIds: MutableState<Set<String>>,
    states: MutableState<Map<String, TargetState?>>,
    rows: List<SendRow>,
) {
    val rt = runtime ?: return
    val movie = ref ?: return
    if (!originResolved.value) return
    val targets = rows.mapNotNull { row -> row.target?.let { row.id to it } }.toMap()
    val loaded = runCatching { rt.recommendationStates(targets, movie) }.getOrNull() ?: return
    val busy = busyIds.value
    states.value = loaded.filterKeys { it !in busy } + states.value.filterKeys { it in busy }
}

/** One destination line: name, optional subtitle, and a check once the movie was sent there. */
@Composable
internal fun renderRow(row: SendRow, focusId: String, upId: String?, downId: String?, onClick: () -> Unit) =
    renderCommandRow(CmdRow(row.id, row.title, row.subtitle, row.state != null, onClick), focusId, upId, downId)
