/*
 * Asks for the next page when the scroll position nears the list end, at most once until
 * resetNextPageRequest clears hasRequestedNextPage.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import androidx.compose.runtime.MutableState

internal class NextPageLoader(
    private val loadMoreThreshold: Int,
    private val onLoadNextPage: (() -> Unit)?,
    private val hasRequestedNextPage: MutableState<Boolean>
) : kotlinx.coroutines.flow.FlowCollector<Pair<Int, Int>> {
    override suspend fun emit(`value`: Pair<Int, Int>) {
        val (lastVisibleIndex: Int, totalItemsCount: Int) = value;
        try {
            // 20 items, last visible 16, threshold 3: 20-1-16 = 3, so it fires.
            if (!hasRequestedNextPage.value && totalItemsCount > 0 && totalItemsCount - 1 - lastVisibleIndex <= loadMoreThreshold) {
                hasRequestedNextPage.value = true;
                onLoadNextPage?.invoke();
            }
        } catch (unused: Exception) {
        }
    }
}
