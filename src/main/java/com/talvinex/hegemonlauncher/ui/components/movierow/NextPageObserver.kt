package com.talvinex.hegemonlauncher.ui.components.movierow

import E.I_2
import e0.c0_2

/**
 * Observes the row scroll state and requests the next page when the row nears the end.
 */
private suspend fun observeNextPage(
    onLoadNextPage: (() -> Unit)?,
    lazyRowState: I_2,
    loadMoreThreshold: Int,
    hasRequestedNextPage: c0_2<Boolean>
) {
    // Without a loader there is nothing to request, so the scroll state is never observed.
    if (onLoadNextPage == null) {
        return
    }

    val scrollPositions = e0.r_2.O(E.d_2(lazyRowState, 1))
    scrollPositions.collect(NextPageLoader(loadMoreThreshold, onLoadNextPage, hasRequestedNextPage))
}
