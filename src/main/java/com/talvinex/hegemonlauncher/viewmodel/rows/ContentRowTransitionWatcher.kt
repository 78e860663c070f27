package com.talvinex.hegemonlauncher.viewmodel.rows

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.flow.collectLatest

/**
 * Runs the row transition scroll for each scroll request of the TV focus manager;
 * a new request cancels the one still running.
 */
internal suspend fun contentRowTransitionWatcher(
    lazyColumnState: LazyListState,
    rowSpacingPx: Float,
    rowScrollAnimSpec: androidx.compose.animation.core.AnimationSpec<Float>,
    isRowTransitionAnimating: MutableState<Boolean>,
    singleRowMode: Boolean,
    columnHeightPx: MutableState<Int>,
) {
    val focusManager = TVFocusManager.getInstance()
    // Each request is scrolled to from the current layout state; handleScrollToItem skips
    // requests for other prefixes.
    focusManager.scrollRequests.collectLatest {
        rowTransitionScroll(it,
            lazyColumnState,
            rowSpacingPx,
            rowScrollAnimSpec,
            isRowTransitionAnimating,
            singleRowMode,
            columnHeightPx,
        )
    }
}

// Hands one scroll request to handleScrollToItem (ScrollToItemHandler.kt) with the watcher's arguments.
private suspend fun rowTransitionScroll(
    event: TVFocusManager.ScrollToItemEvent,
    lazyColumnState: LazyListState,
    rowSpacingPx: Float,
    rowScrollAnimSpec: androidx.compose.animation.core.AnimationSpec<Float>,
    isRowTransitionAnimating: MutableState<Boolean>,
    singleRowMode: Boolean,
    columnHeightPx: MutableState<Int>,
) = handleScrollToItem(
    event, lazyColumnState, singleRowMode, rowScrollAnimSpec, rowSpacingPx, columnHeightPx, isRowTransitionAnimating,
)
