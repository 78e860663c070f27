/*
 * Reloads one row on demand: it looks the row up in the current state and, only if it exists, asks
 * the view model to load its content; any exception is logged and emitted as an error side effect
 * naming the row.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.flow.FlowCollector

/**
 * On-demand reload of a row's content. Posts an error side effect when the reload fails.
 */
internal class ReloadRowContentBlock(
    private val viewModel: ContentRowViewModel,
    private val rowId: String
) {
    suspend operator fun invoke(
        currentState: () -> ContentRowState,
        effects: FlowCollector<ContentRowSideEffect>
    ) {
        try {
            AppLogger.d(viewModel.TAG, "Reloading content for row $rowId")
            // The state is read through a function at call time, so the lookup sees the latest
            // rows.
            val row = currentState().contentRows.firstOrNull { it.id == rowId }
            // An unknown id returns quietly, without emitting any side effect.
            if (row == null) {
                AppLogger.d(viewModel.TAG, "Row $rowId not found")
                return
            }
            viewModel.loadRowContent(rowId)
        } catch (e: Exception) {
            AppLogger.w(viewModel.TAG, "Reload of row $rowId failed: ${e.message}")
            effects.emit(ContentRowSideEffect.Error("Eroare la reîncărcarea conținutului pentru rândul $rowId: ${e.message}"))
        }
    }
}
