package com.talvinex.hegemonlauncher.ui.components.movierow

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.MutableState

/**
 * Observes the row scroll state and requests the next page when the row nears the end.
 */
private suspend fun observeNextPage(
    onLoadNextPage: (() -> Unit)?,
    lazyRowState: LazyListState,
    loadMoreThreshold: Int,
    hasRequestedNextPage: MutableState<Boolean>
) {
    // Without a loader there is nothing to request, so the scroll state is never observed.
    if (onLoadNextPage == null) {
        return
    }

    val scrollPositions = snapshotFlow {
        val layoutInfo = lazyRowState.layoutInfo
        (layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0) to layoutInfo.totalItemsCount
    }
    scrollPositions.collect(NextPageLoader(loadMoreThreshold, onLoadNextPage, hasRequestedNextPage))
}
