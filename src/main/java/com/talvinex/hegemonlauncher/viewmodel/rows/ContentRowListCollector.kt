/*
 * Receives each movie list emitted for one content row, first storing it in the home-screen
 * composition cache and then pushing it into the row's slot in the LeanbackRowAdapter. All row
 * settings are fixed at construction, so one collector serves one row at one index.
 */
package com.talvinex.hegemonlauncher.viewmodel.rows

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext
import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.pager.DefaultRowPagerController
import com.talvinex.hegemonlauncher.ui.cache.HomeScreenCompositionCache
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackCardType
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackRowAdapter
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel

/**
 * Collect content row movies with debounce and cache updates.
 */
internal class ContentRowListCollector(
    private val cache: HomeScreenCompositionCache,
    private val row: ContentRow,
    private val rowAdapter: LeanbackRowAdapter,
    private val index: Int,
    private val viewModel: ContentRowViewModel,
    private val mappedCardTypeForRow: LeanbackCardType,
    private val cardSpacingForRow: Int,
    private val controller: DefaultRowPagerController,
) : kotlinx.coroutines.flow.FlowCollector<List<Movie>> {
    override suspend fun emit(value: List<Movie>) {
        // A cache failure is ignored so the visible row is still updated.
        try {
            cache.updateContentRow(row.id, value)
        } catch (e: Exception) {
        }
        try {
            // Adapter changes run on the main dispatcher, and emit suspends until they finish.
            withContext(AppDispatchers.Main) {
                updateRowMovies(
                    rowAdapter = rowAdapter,
                    index = index,
                    row = row,
                    viewModel = viewModel,
                    movies = value,
                    mappedCardTypeForRow = mappedCardTypeForRow,
                    cardSpacingForRow = cardSpacingForRow,
                    controller = controller,
                )
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the collecting coroutine can stop; other errors are only
            // logged.
            throw e
        } catch (e: Exception) {
            AppLogger.e("ContentRowListCollector", "Row adapter update failed for row ${row.id}", e)
        }
    }
}
