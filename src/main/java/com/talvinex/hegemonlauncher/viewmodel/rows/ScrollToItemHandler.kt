/*
 * Scrolls a lazy column of content rows so that a requested row ends up centered, or top-aligned
 * for row 0 in multi-row mode, and then reports the new first visible row to the focus manager.
 * handleScrollToItem first calls centerOn, which only works when the row is already laid out. If
 * the row is off screen, it estimates the row's offset from the spacing of the visible rows,
 * scrolls there, waits a frame for layout and tries again, falling back to a direct jump. The
 * shared isRowTransitionAnimating flag stays true for the whole sequence. Cancellation is
 * rethrown, while other failures are logged or ignored.
 */
package com.talvinex.hegemonlauncher.viewmodel.rows

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.AppLogger
import java.util.concurrent.CancellationException

private const val TAG = "ContentRowList"

/**
 * Centers/positions the row given by [event] using [lazyColumnState].
 *
 * - Skip events for prefixes other than "content_row" (returns immediately).
 * - Set isRowTransitionAnimating to true; always reset to false in finally.
 * - If the row is not laid out yet, scroll towards an estimated position (or jump to it),
 *   wait a frame and center it then.
 * - Afterwards report the first visible row to the focus manager.
 */
internal suspend fun handleScrollToItem(
    event: TVFocusManager.ScrollToItemEvent,
    lazyColumnState: LazyListState,
    singleRowMode: Boolean,
    rowScrollAnimSpec: AnimationSpec<Float>,
    rowSpacingPx: Float,
    columnHeightPx: MutableState<Int>,
    isRowTransitionAnimating: MutableState<Boolean>,
) {
    // The return happens before the flag is set, so skipped events leave isRowTransitionAnimating
    // untouched.
    if (event.rowPrefix != "content_row") return

    isRowTransitionAnimating.value = true
    try {
        val index = event.rowIndex
        try {
            val centered = centerOn(
                lazyColumnState = lazyColumnState,
                singleRowMode = singleRowMode,
                rowScrollAnimSpec = rowScrollAnimSpec,
                columnHeightPx = columnHeightPx,
                index = index,
                animate = true,
            )
            if (!centered) {
                val layoutInfo = lazyColumnState.layoutInfo
                // The measured columnHeightPx wins when positive; otherwise the viewport extent is
                // used. For example, a start of 0 and an end of 1080 give a center of 540.
                val columnHeight = if (columnHeightPx.value > 0) {
                    columnHeightPx.value
                } else {
                    layoutInfo.viewportEndOffset - layoutInfo.viewportStartOffset
                }
                val center = layoutInfo.viewportStartOffset + columnHeight / 2f

                val firstVisibleItem = layoutInfo.visibleItemsInfo.firstOrNull()
                // With nothing visible there is no offset to extrapolate from, so it jumps
                // straight to the row and waits one frame so that layoutInfo reflects the jump
                // before centering.
                if (firstVisibleItem == null) {
                    lazyColumnState.scrollToItem(index, 0)
                    withFrameNanos { }
                    centerOn(
                        lazyColumnState = lazyColumnState,
                        singleRowMode = singleRowMode,
                        rowScrollAnimSpec = rowScrollAnimSpec,
                        columnHeightPx = columnHeightPx,
                        index = index,
                        animate = true,
                    )
                } else {
                    val sortedVisibleItems = layoutInfo.visibleItemsInfo.sortedBy { it.index }
                    // Spacing comes from the first pair of consecutive indices, so it covers row
                    // height plus gap. If no such pair exists, for example with a single visible
                    // row, it falls back to the first row's size plus rowSpacingPx.
                    val adjacentItems = sortedVisibleItems.zipWithNext().firstOrNull { (current, next) ->
                        next.index == current.index + 1
                    }
                    val itemSpacing = adjacentItems?.let { (current, next) ->
                        next.offset - current.offset
                    } ?: (firstVisibleItem.size + rowSpacingPx.toInt())

                    // Example: first visible index 2 at offset -100, spacing 400, target 5 gives
                    // -100 + 3*400 = 1100. With size 360 the row center is 1280, so against a
                    // center of 540 the scroll is 740. A target above the first row yields a
                    // negative scroll.
                    val estimatedTargetOffset = firstVisibleItem.offset +
                        (index - firstVisibleItem.index) * itemSpacing
                    val offsetToCenter = estimatedTargetOffset + firstVisibleItem.size / 2f -
                        center

                    // Differences of 1px or less are ignored, so rounding noise does not start an
                    // animation.
                    if (kotlin.math.abs(offsetToCenter) > 1f) {
                        lazyColumnState.animateScrollBy(offsetToCenter, rowScrollAnimSpec)
                    }
                    // Suspends until the next frame, so layoutInfo includes the rows brought in by
                    // the scroll.
                    withFrameNanos { }

                    // The estimate may still miss the row; jump to it and center without animation.
                    val centeredAfterScroll = centerOn(
                        lazyColumnState = lazyColumnState,
                        singleRowMode = singleRowMode,
                        rowScrollAnimSpec = rowScrollAnimSpec,
                        columnHeightPx = columnHeightPx,
                        index = index,
                        animate = false,
                    )
                    // Rows of unequal height make the estimate miss; jumping with scrollToItem
                    // guarantees the row is laid out before the final centering.
                    if (!centeredAfterScroll) {
                        lazyColumnState.scrollToItem(index, 0)
                        withFrameNanos { }
                        centerOn(
                            lazyColumnState = lazyColumnState,
                            singleRowMode = singleRowMode,
                            rowScrollAnimSpec = rowScrollAnimSpec,
                            columnHeightPx = columnHeightPx,
                            index = index,
                            animate = false,
                        )
                    }
                }
            }
        } catch (e: CancellationException) {
            // A CancellationException is also an Exception, so without this rethrow the generic
            // catch would swallow coroutine cancellation.
            throw e
        } catch (e: Exception) {
            // Scrolling failed; the focus manager is still synced below.
        }

        // This runs in its own try, so the focus manager is synced even when scrolling failed, and
        // a sync failure is only logged.
        try {
            val updatedFirstVisibleRow = lazyColumnState.firstVisibleItemIndex
            TVFocusManager.getInstance().setHostFirstVisibleRow(updatedFirstVisibleRow)
        } catch (e: Exception) {
            AppLogger.w(TAG, "Failed to update first visible row: ${e.message}")
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        AppLogger.w(TAG, "Row scroll failed for rowIndex=${event.rowIndex}: ${e.message}")
    } finally {
        // This runs on success, on failure and on cancellation, so the flag never stays stuck at
        // true.
        isRowTransitionAnimating.value = false
    }
}

// Centers the row at [index] if it is laid out; returns false if it is not visible.
// Row 0 in multi-row mode is aligned to the top instead of centered.
private suspend fun centerOn(
    lazyColumnState: LazyListState,
    singleRowMode: Boolean,
    rowScrollAnimSpec: AnimationSpec<Float>,
    columnHeightPx: MutableState<Int>,
    index: Int,
    animate: Boolean,
): Boolean {
    val layoutInfo = lazyColumnState.layoutInfo
    // Only rows among visibleItemsInfo can be measured; any other index yields false without
    // scrolling.
    val itemInfo = layoutInfo.visibleItemsInfo.find { it.index == index } ?: return false

    if (index == 0 && !singleRowMode) {
        // Scrolling by the row's own offset moves its top edge to offset zero. An offset of 120
        // scrolls down by 120, and -80 scrolls up by 80.
        val offsetFromTop = itemInfo.offset.toFloat()
        if (kotlin.math.abs(offsetFromTop) > 1f) {
            if (animate) {
                lazyColumnState.animateScrollBy(offsetFromTop, rowScrollAnimSpec)
            } else {
                lazyColumnState.scrollBy(offsetFromTop)
            }
        }
        return true
    }

    val columnHeight = if (columnHeightPx.value > 0) {
        columnHeightPx.value
    } else {
        layoutInfo.viewportEndOffset - layoutInfo.viewportStartOffset
    }
    val center = layoutInfo.viewportStartOffset + columnHeight / 2f
    // Example: offset 300 and size 360 give a row center of 480; against a viewport center of 540
    // the scroll is -60, moving content down.
    val itemCenter = itemInfo.offset.toFloat() + itemInfo.size / 2f
    val offsetToCenter = itemCenter - center
    if (kotlin.math.abs(offsetToCenter) > 1f) {
        if (animate) {
            lazyColumnState.animateScrollBy(offsetToCenter, rowScrollAnimSpec)
        } else {
            lazyColumnState.scrollBy(offsetToCenter)
        }
    }
    return true
}
