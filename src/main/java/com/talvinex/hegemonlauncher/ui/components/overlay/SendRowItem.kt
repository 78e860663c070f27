/*
 * Renders one send-target row of a lazy list, with its up and down focus neighbours and a
 * remembered click handler that calls onSendRowClick with the shared state holders. Focus ids are
 * built from row ids, so neighbours come from the entries next to this index in rows.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import com.talvinex.hegemonlauncher.p2p.rec.MovieRef
import com.talvinex.hegemonlauncher.p2p.rec.PostOrigin
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun LazyItemScope.SendRowItem(
    index: Int,
    items: List<SendRow>,
    rows: MutableList<SendRow>,
    ref: MovieRef?,
    runtime: P2pRuntime?,
    states: MutableState<Map<String, OutboundState>>,
    scope: CoroutineScope,
    txtInvalid: String,
    busyIds: MutableState<Set<String>>,
    message: MutableState<String?>,
    origin: MutableState<PostOrigin?>,
    originResolved: MutableState<Boolean>,
) {
    val row = items[index]
    val focusId = "send_to_${row.id}"
    // Neighbours are looked up in rows, not items. At index 0 upId is null, and at the last index
    // downId is null. For example, index 2 links to rows[1] and rows[3].
    val upId = rows.getOrNull(index - 1)?.id?.let { "send_to_$it" }
    val downId = rows.getOrNull(index + 1)?.id?.let { "send_to_$it" }

    // The handler is rebuilt only when a listed key changes. busyIds, message, origin and
    // originResolved are not keys, so the holders captured earlier stay in use until a key
    // changes.
    val onClick = remember(ref, runtime, states, scope, txtInvalid, rows, row) {
            { onSendRowClick(row, ref, runtime, scope, busyIds, message, states, txtInvalid, origin, rows, originResolved) }
    }
    renderRow(row, focusId, upId, downId, onClick)
}
