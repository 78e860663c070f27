/*
 * Feeds a produceState scope with whether this row is being refreshed, read from the view model's
 * set of refreshing row ids.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.StateFlow

import androidx.compose.runtime.ProduceStateScope

import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel

import kotlinx.coroutines.flow.Flow

class RefreshingStateProducer(
    private val viewModel: ContentRowViewModel?,
    private val reorderableRowId: String?
) {
    suspend fun produce(scope: ProduceStateScope<Boolean>) {
        val rowId = reorderableRowId
        val vm = viewModel
        // Without a row id or view model nothing is collected, so the scope's value is never
        // written and keeps its initial value.
        if (rowId == null || vm == null) return
        val refreshingRowsFlow: StateFlow<Set<String>> = vm.refreshingRows
        val refreshingFlow: Flow<Boolean> = RefreshingMapFlow(refreshingRowsFlow, rowId).distinctUntilChanged()
        refreshingFlow.collect(ReorderFocusCollector(scope))
    }
}
