package com.talvinex.hegemonlauncher.viewmodel.rows

import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.pager.ComposeRowAdapterImpl
import kotlinx.coroutines.flow.FlowCollector

/**
 * [FlowCollector] for the per-row rehydration effect: re-hydrates [adapter]
 * when the emitted row id is this row's id.
 */
internal class RowRehydrationCollector(
    private val row: ContentRow,
    private val adapter: ComposeRowAdapterImpl,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Every row collects the same flow, so ids emitted for other rows are ignored here.
        if (value == row.id) {
            // Re-hydrate every card of this row.
            adapter.forceHydrate()
        }
    }
}
