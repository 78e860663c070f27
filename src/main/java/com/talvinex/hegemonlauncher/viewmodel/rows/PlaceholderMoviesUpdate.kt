package com.talvinex.hegemonlauncher.viewmodel.rows

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.pager.DefaultRowPagerController
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackCardSize
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackCardType
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackRowAdapter
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Second step of PlaceholderMoviesLoader: updates the adapter row with the resolved movies
 * if the row is still at its index.
 */
internal class PlaceholderMoviesUpdate(
    private val rowAdapter: LeanbackRowAdapter,
    private val index: Int,
    private val rowId: String,
    private val viewModel: ContentRowViewModel,
    private val title: String,
    private val resolvedMovies: List<Movie>,
    private val mappedCardTypeLocal: LeanbackCardType,
    private val showRating: Boolean,
    private val cardSpacing: Int,
    private val lbControllerMap: Map<String, DefaultRowPagerController>
) {
    /**
     * The loader runs this on AppDispatchers.Main. Exceptions end here and never reach the loader.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            val currentRow = rowAdapter.getRow(index)
            // Rows may have moved while movies were resolved. The id check keeps the update out of
            // a different row that now sits at this index.
            val isEntityStillValid = currentRow != null && currentRow.contentRowId == rowId

            // If the index is out of range or holds another row, the resolved movies are dropped.
            if (index < rowAdapter.getRowCount() && isEntityStillValid) {
                // Prefer the latest title from the rows held by the view model
                val rows = viewModel.container.stateFlow.value.contentRows
                val latestRow = rows.find { it.id == rowId }
                // The title given at construction is used only when the view model no longer lists
                // this row.
                val finalTitle = latestRow?.title ?: title

                rowAdapter.updateContentRow(
                    rowIndex = index,
                    movies = resolvedMovies,
                    title = finalTitle,

                    cardType = mappedCardTypeLocal,
                    cardSize = LeanbackCardSize.MEDIUM,
                    showRating = showRating,
                    paddingStart = cardSpacing,
                    paddingEnd = 24,
                    contentRowId = rowId,
                )
            }
        } catch (e: Exception) {
        }
    }
}
