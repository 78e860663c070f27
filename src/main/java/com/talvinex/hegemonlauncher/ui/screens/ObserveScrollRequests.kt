package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.flow.collectLatest

/**
 * Scroll-request consumer loop, run from a `LaunchedEffect` of the search
 * screen: scrolls the list so the requested row sits at the peek offset.
 */
private suspend fun observeScrollRequests(
    rowLazyIndices: MutableState<Map<Int, Int>>,
    lazyListState: LazyListState,
    rowPeekOffsetPx: Int,
    TAG: String,
) {
    val tvFm = TVFocusManager.getInstance()
    // collectLatest cancels a scroll still running when a newer request arrives, so only the
    // latest row gets scrolled to.
    tvFm.scrollRequests.collectLatest { (scrollToRowIndex, _) ->
        val lazyIndex = rowLazyIndices.value[scrollToRowIndex]
        // A row with no known lazy index is dropped, not retried.
        if (lazyIndex == null) {
            return@collectLatest
        }

        try {
            val layoutInfo = lazyListState.layoutInfo
            val targetInfo = layoutInfo.visibleItemsInfo.firstOrNull { it.index == lazyIndex }
            // Skip scroll only when the item is visible and its offset is already
            // within 8px of the expected peek position. If the item is not yet
            // visible (`targetInfo == null`) we must scroll.
            val isAlreadyAligned =
                targetInfo != null &&
                    kotlin.math.abs(targetInfo.offset + rowPeekOffsetPx) < 8
            // With rowPeekOffsetPx 40, an item offset from -47 to -33 counts as aligned, and then
            // no first visible row is reported.
            if (isAlreadyAligned) {
                return@collectLatest
            }

            lazyListState.scrollToItem(lazyIndex, rowPeekOffsetPx)
            // Report the first visible row to the focus manager once the scroll is done.
            val firstVisibleRow = lazyListState.firstVisibleItemIndex
            TVFocusManager.getInstance().setHostFirstVisibleRow(firstVisibleRow)
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e // Don't catch coroutine cancellation
        } catch (e: Exception) {
            // Log scroll errors but don't crash - UI remains in valid state
            AppLogger.e(TAG, "LazyListState scrollToItem failed: ${e.message}")
        }
    }
}
