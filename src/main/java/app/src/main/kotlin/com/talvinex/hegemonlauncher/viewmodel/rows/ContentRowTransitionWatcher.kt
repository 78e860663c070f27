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
    // The request value is unused; each emission only triggers a scroll from the current layout
    // state.
    focusManager.scrollRequests.collectLatest {
        rowTransitionScroll(
            lazyColumnState,
            rowSpacingPx,
            rowScrollAnimSpec,
            isRowTransitionAnimating,
            singleRowMode,
            columnHeightPx,
        )
    }
}
