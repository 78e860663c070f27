package com.talvinex.hegemonlauncher.ui.components.movierow

import T9.t_2
import T9.u0_2

import androidx.compose.runtime.ProduceStateScope

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

import kotlinx.coroutines.flow.Flow

class ReorderFocusProducer(
    private val reorderHandleId: String?
) {
    suspend fun produce(scope: ProduceStateScope<Boolean>) {
        // A null handle id returns at once, leaving the produced state at its initial value.
        val handleId = reorderHandleId ?: return
        val currentFocusState: u0_2<String?> = TVFocusManager.getInstance().currentFocusState
        // True only while the focused id equals this handle id.
        val focusedFlow: Flow<Boolean> = t_2.k(ReorderHandleMapFlow(currentFocusState, handleId))
        focusedFlow.collect(ReorderFocusCollector(scope))
    }
}
