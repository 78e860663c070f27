/*
 * Handles each emitted row id by dropping its row state in ContentRowViewModel, then refreshing
 * that row's movie cards in every LeanbackRowAdapter using the view model's Application.
 */
package com.talvinex.hegemonlauncher.viewmodel

import android.app.Application
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackRowAdapter
import com.talvinex.hegemonlauncher.ui.UiHelpers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.flow.FlowCollector

internal class RowRefreshCollector(
    private val viewModel: ContentRowViewModel
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        try {
            viewModel.removeRowState(value)
            AppLogger.d(viewModel.readTag(), "Cleaned up row state for: $value")

            // The nested catch keeps a card-refresh failure a warning, so it never reaches the
            // row-load error logger below.
            try {
                val application = viewModel.getApplication<Application>()
                LeanbackRowAdapter.refreshMovieCardInAllAdapters(application, value)
            } catch (e: Exception) {
                AppLogger.w(viewModel.readTag(), "Failed to refresh cards: ${e.message}")
            }
        } catch (e: Exception) {
            UiHelpers.logRowLoadError(viewModel, e, AppLogger)
        }
    }
}
