package com.talvinex.hegemonlauncher.viewmodel.rows

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * [FlowCollector] for the row-refresh subscription: writes each emitted
 * Boolean into the produced state.
 */
internal class RowRefreshingCollector(
    private val scope: ProduceStateScope<Boolean>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Every emission overwrites the state; readers recompose only when the value actually
        // changes.
        scope.value = value
    }
}
