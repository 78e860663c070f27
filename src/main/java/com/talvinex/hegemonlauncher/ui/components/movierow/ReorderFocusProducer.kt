/*
 * Feeds a produceState scope with whether the reorder handle holds focus, comparing the focus
 * manager's current focus id against the handle id.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.StateFlow

import androidx.compose.runtime.ProduceStateScope

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

import kotlinx.coroutines.flow.Flow

class ReorderFocusProducer(
    private val reorderHandleId: String?
) {
    suspend fun produce(scope: ProduceStateScope<Boolean>) {
        val handleId = reorderHandleId ?: return
        val currentFocusState: StateFlow<String?> = TVFocusManager.getInstance().currentFocusState
        // distinctUntilChanged drops repeats, so moving focus between two other items writes
        // nothing to the state.
        val focusedFlow: Flow<Boolean> = ReorderHandleMapFlow(currentFocusState, handleId).distinctUntilChanged()
        focusedFlow.collect(ReorderFocusCollector(scope))
    }
}
