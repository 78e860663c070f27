/*
 * Helpers that make a lazy row look endless. The row shows its items repeated, and
 * circularItemContent folds each virtual index back to a real item with modulo. recenterIfNearEdge
 * jumps the scroll position by a whole cycle when it drifts near either end. Each jump keeps the
 * pixel offset, so the visible content does not move.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Does nothing unless the list is still at index 0, so a later call does not undo scrolling the
 * user has already done.
 */
suspend fun scrollToInitialIndexIfAtStart(listState: LazyListState, initialFirstVisibleIndex: Int) {
    if (listState.firstVisibleItemIndex == 0) {
        listState.scrollToItem(initialFirstVisibleIndex, scrollOffset = 0)
    }
}

suspend fun jumpForwardOneCycle(listState: LazyListState, firstVisibleItemIndex: Int, itemCount: Int) {
    val offset = listState.firstVisibleItemScrollOffset
    listState.scrollToItem(firstVisibleItemIndex + itemCount, offset)
    AppLogger.d("CircularLazyRow", "Jumped forward by one cycle")
}

suspend fun jumpBackwardOneCycle(listState: LazyListState, firstVisibleItemIndex: Int, itemCount: Int) {
    val offset = listState.firstVisibleItemScrollOffset
    listState.scrollToItem(firstVisibleItemIndex - itemCount, offset)
    AppLogger.d("CircularLazyRow", "Jumped backward by one cycle")
}

// Shifts the list by one full cycle when scrolling nears either end, so the row appears endless.
fun recenterIfNearEdge(listState: LazyListState, itemCount: Int, scope: CoroutineScope) {
    val firstVisibleItemIndex = listState.firstVisibleItemIndex
    val half = itemCount / 2
    // Example with itemCount 10: half is 5, so index 3 jumps forward to 13, index 16 jumps back to
    // 6, and indices 5 through 15 stay put.
    if (firstVisibleItemIndex < half) {
        scope.launch { jumpForwardOneCycle(listState, firstVisibleItemIndex, itemCount) }
    } else if (firstVisibleItemIndex > (itemCount * 2) - half) {
        scope.launch { jumpBackwardOneCycle(listState, firstVisibleItemIndex, itemCount) }
    }
}

// Maps a virtual index back to the real item index.
fun circularItemContent(
    itemCount: Int,
    content: @Composable (Int) -> Unit
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    content(index % itemCount)
}

/**
 * Launches the scroll in the given scope, so non-suspending code such as a click handler can call
 * it.
 */
fun scrollToItemInCircularRow(listState: LazyListState, virtualIndex: Int, scrollOffset: Int, scope: CoroutineScope) {
    scope.launch { listState.scrollToItem(virtualIndex, scrollOffset) }
}
