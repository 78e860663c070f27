/*
 * Writes each emitted Boolean straight into the produceState scope's value; both the refreshing
 * and reorder-handle producers use it.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import androidx.compose.runtime.ProduceStateScope

import kotlinx.coroutines.flow.FlowCollector

class ReorderFocusCollector(
    private val scope: ProduceStateScope<Boolean>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        scope.value = value
    }
}
