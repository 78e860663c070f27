/*
 * Defers loading one because-you-watched row, passing this row id and all such row ids to the
 * content manager.
 */
package com.talvinex.hegemonlauncher.viewmodel

internal class TraktViewModelLoadBecauseYouWatched(
    private val viewModel: TraktViewModel,
    private val rowId: String,
    private val allBywRowIds: List<String>
) {
    suspend fun invoke(): Unit {
        viewModel.contentManager.loadBecauseYouWatched(rowId, allBywRowIds)
    }
}
