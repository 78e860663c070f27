/*
 * Writes a new movie list into one row slot of the LeanbackRowAdapter after confirming the slot
 * still belongs to the same content row. The title comes from the view model's current state, and
 * any exception ends the update quietly.
 */
package com.talvinex.hegemonlauncher.viewmodel.rows

import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.pager.DefaultRowPagerController
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackCardSize
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackCardType
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackRowAdapter
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel

/**
 * Update row movies with safety checks.
 */
internal suspend fun updateRowMovies(
    rowAdapter: LeanbackRowAdapter,
    index: Int,
    row: ContentRow,
    viewModel: ContentRowViewModel,
    movies: List<Movie>,
    mappedCardTypeForRow: LeanbackCardType,
    cardSpacingForRow: Int,
    controller: DefaultRowPagerController,
) {
    try {
        val currentRow = rowAdapter.getRow(index)
        // The slot now holds another row; leave it untouched
        if (currentRow?.contentRowId != row.id) return

        // The title is read from the latest state snapshot, so a renamed row shows its new title.
        // If the row is gone from state, the title captured in row is kept.
        val updatedTitle =
            viewModel.container.stateFlow.value
                .contentRows
                .firstOrNull { it.id == row.id }
                ?.title ?: row.title
        // Card size is fixed at MEDIUM here, while card type and start padding come from the
        // values computed by the caller.
        rowAdapter.updateContentRow(
            rowIndex = index,
            movies = movies,
            title = updatedTitle,
            cardType = mappedCardTypeForRow,
            cardSize = LeanbackCardSize.MEDIUM,
            showRating = row.showRating,
            paddingStart = cardSpacingForRow,
            24,
            null,
            null,
            contentRowId = row.id,
        )
    } catch (e: Exception) {
    }
}
