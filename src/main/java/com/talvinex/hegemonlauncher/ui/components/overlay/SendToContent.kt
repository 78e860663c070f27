/*
 * Lists one send-to row per SendRow in a lazy list, each drawn by renderRow with a tag built from
 * its id.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import com.talvinex.hegemonlauncher.p2p.rec.MovieRef
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class SendToContent(
    val items: ArrayList<SendRow>,
    val movie: MovieRef,
    val runtime: P2pRuntime,
    val selected: MutableState<String?>,
    val scope: CoroutineScope,
    val senderName: String,
    val sendingState: MutableState<Boolean>,
    val errorState: MutableState<Boolean>,
    val doneState: MutableState<Boolean>,
    val menuState: MutableState<Boolean>,
) : (LazyListScope) -> Unit {
override fun invoke(p0: LazyListScope) {
        // Row ids serve as keys and must be distinct, since the lazy list rejects duplicate keys;
        // clicking a row stores its id in selected.
        p0.itemsIndexed(items, key = { _, r -> r.id }) { _, row -> renderRow(row, "send_to_${row.id}", null, null) { selected.value = row.id } }
}
}
