/*
 * Starts collection of one row's movie flow and feeds each settled list to a
 * ContentRowListCollector built from the given row settings. It suspends for as long as the flow
 * runs.
 */
package com.talvinex.hegemonlauncher.viewmodel.rows

import kotlinx.coroutines.flow.debounce
import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.pager.ComposeRowAdapterImpl
import com.talvinex.hegemonlauncher.pager.DefaultRowPagerController
import com.talvinex.hegemonlauncher.ui.cache.HomeScreenCompositionCache
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackCardType
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackRowAdapter
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel

/**
 * Collect the adapter's movie flow with debounce.
 */
internal suspend fun collectContentRowMovies(
    composeAdapter: ComposeRowAdapterImpl,
    cache: HomeScreenCompositionCache,
    row: ContentRow,
    rowAdapter: LeanbackRowAdapter,
    index: Int,
    viewModel: ContentRowViewModel,
    mappedCardTypeForRow: LeanbackCardType,
    cardSpacingForRow: Int,
    controller: DefaultRowPagerController,
) {
    try {
        val collector =
            ContentRowListCollector(
                cache = cache,
                row = row,
                rowAdapter = rowAdapter,
                index = index,
                viewModel = viewModel,
                mappedCardTypeForRow = mappedCardTypeForRow,
                cardSpacingForRow = cardSpacingForRow,
                controller = controller,
            )
        // debounce(50L) passes a value only after 50 ms with no newer one. For values at 0, 20 and
        // 90 ms, the 0 ms value is dropped, the 20 ms value arrives at 70 ms and the 90 ms value
        // arrives at 140 ms.
        composeAdapter.movieFlow.debounce(50L).collect(collector)
    } catch (e: Exception) {
    }
}
