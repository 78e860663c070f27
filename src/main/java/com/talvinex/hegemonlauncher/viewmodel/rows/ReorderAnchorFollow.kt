package com.talvinex.hegemonlauncher.viewmodel.rows

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlin.math.abs

/**
 * While a row is locked for reorder: apply the pending slide scroll, then pin the
 * locked row to its opening anchor. If the locked row is not visible, the reorder
 * margin is enforced instead.
 */
internal suspend fun reorderAnchorFollow(
    contentRows: List<com.talvinex.hegemonlauncher.model.ContentRow>,
    reorderSlide: ReorderSlideState,
    lazyColumnState: LazyListState,
    reorderSlideSpec: AnimationSpec<Float>,
    lockedRowAnchor: IntArray,
    reorderLockedRowId: State<String?>,
    columnHeightPx: MutableState<Int>,
) {
    val lockedId = reorderLockedRowId.value ?: return
    val rowIdx = contentRows.indexOfFirst { it.id == lockedId }
    if (rowIdx < 0) return@reorderAnchorFollow
    // A band of zero or less counts as unmeasured and is measured before any slide is applied.
    if (reorderSlide.bandPx <= 0) reorderSlide.bandPx = lazyColumnState.measuredBandStep()

    // Consume the pending slide scroll
    val pending = reorderSlide.pendingScrollPx
    // Cleared before the scroll awaits, so a slide queued during the animation survives for the
    // next pass.
    reorderSlide.pendingScrollPx = 0f
    if (pending != 0f) {
        try {
            lazyColumnState.animateScrollBy(pending, reorderSlideSpec)
        } catch (e: Exception) {
            // Interrupted scrolls are ignored
        }
    }

    val anchor = lockedRowAnchor[0]
    // There is no opening anchor yet, or it was released on EXIT, so there is nothing to pin to.
    if (anchor == Int.MIN_VALUE) return@reorderAnchorFollow
    val locked = lazyColumnState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == rowIdx }
    if (locked == null) {
        // Row not visible — fall back to the reorder margin
        lazyColumnState.enforceReorderMargin(columnHeightPx, rowIdx)
        return@reorderAnchorFollow
    }
    val currentY = locked.offset
    // Anchor 300 and offset 340 give 40, and scrolling forward 40 px moves the row back up to 300.
    val longPitch = currentY - anchor
    // Drift of 2 px or less is left alone, so rounding noise starts no scroll.
    if (abs(longPitch) > 2) {
        try {
            lazyColumnState.animateScrollBy(longPitch.toFloat(), reorderSlideSpec)
        } catch (e: Exception) {
            // Interrupted scrolls are ignored
        }
    }
}
