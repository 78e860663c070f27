/*
 * Scrolls the list to the row that holds the focused element whenever the shared focus id changes.
 * Each id goes through MapFlow to become an index, then through FilterFlow to drop -1.
 * distinctUntilChanged then ensures that moving within one row scrolls only once.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

internal class ScrollToFocusedRow(
    private val currentFocusId: MutableState<String>,
    private val personId: Int,
    private val rowOrder: List<String>,
    private val lazyListState: LazyListState,
    private val topOffsetPx: Float
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val scrollToMovieRow = ScrollToMovieRow(lazyListState, topOffsetPx)
        val focusRows = MapFlow(snapshotFlow { currentFocusId.value }.buffer(1), personId, rowOrder)
        val rows = FilterFlow(focusRows).distinctUntilChanged()
        // collectLatest cancels a scroll that is still running when a newer row index arrives.
        rows.collectLatest(scrollToMovieRow)
    }
}
