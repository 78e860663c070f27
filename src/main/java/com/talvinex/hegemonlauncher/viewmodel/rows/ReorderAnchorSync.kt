package com.talvinex.hegemonlauncher.viewmodel.rows

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.withFrameNanos

/**
 * Keeps the reorder row anchored, keyed on reorderLockedRowId.
 *
 * ENTER (reorder lock → locked row id):
 *   1. measure the slide band
 *   2. wait for a stable layout, center the locked row and enforce its margin
 *   3. after one frame, capture ITS on-screen Y → opening anchor
 *   4. re-measure the band at the scrolled position
 *
 * EXIT:
 *   - release the opening anchor
 *   - scroll back to the last reordered row (animated), unless it is the first row
 */
internal suspend fun reorderAnchorSync(
    reorderSlide: ReorderSlideState,
    contentRows: List<com.talvinex.hegemonlauncher.model.ContentRow>,
    lockedRowAnchor: IntArray,
    lazyColumnState: LazyListState,
    reorderLockedRowId: State<String?>,
    lastReorderRowId: MutableState<String?>,
    columnHeightPx: MutableState<Int>,
    rowScrollAnimSpec: AnimationSpec<Float>,
) {
    val lockedId = reorderLockedRowId.value
    if (lockedId != null) {
        // ── ENTER ──
        lastReorderRowId.value = lockedId
        // Freeze the slide band
        reorderSlide.bandPx = lazyColumnState.measuredBandStep()

        lazyColumnState.awaitStableLayout(columnHeightPx, 45)
        val rowIdx = contentRows.indexOfFirst { it.id == lockedId }
        // An unknown locked id ends ENTER here, after the band and the return target are already
        // set, and no new opening anchor is captured.
        if (rowIdx < 0) return@reorderAnchorSync
        lazyColumnState.centerReorderRow(rowScrollAnimSpec, columnHeightPx, rowIdx, true)
        lazyColumnState.enforceReorderMargin(columnHeightPx, rowIdx)
        // Wait one frame, then capture the locked row's on-screen Y → opening anchor
        withFrameNanos { }
        // Int.MIN_VALUE means "no anchor". If the row is off screen after the frame,
        // reorderAnchorFollow will not pin it.
        val lockedRowY = lazyColumnState.layoutInfo.visibleItemsInfo
            .firstOrNull { it.index == rowIdx }?.offset ?: Int.MIN_VALUE
        lockedRowAnchor[0] = lockedRowY

        // Re-measure the band at the scrolled position.
        reorderSlide.bandPx = lazyColumnState.measuredBandStep()
    } else {
        // ── EXIT ──
        lockedRowAnchor[0] = Int.MIN_VALUE
        // ENTER stores the locked id here, so EXIT returns to the row that was locked most
        // recently.
        val returnId = lastReorderRowId.value
        if (returnId != null) {
            // Consume the return target so it is only used once.
            lastReorderRowId.value = null
            val idx = contentRows.indexOfFirst { it.id == returnId }
            // This skips both index 0 and -1, the latter when the row is no longer in contentRows.
            if (idx > 0) {
                // Wait for a stable layout, then animate the row back into view.
                lazyColumnState.awaitStableLayout(columnHeightPx, 45)
                lazyColumnState.centerReorderRow(rowScrollAnimSpec, columnHeightPx, idx, true)
            }
        }
    }
}
