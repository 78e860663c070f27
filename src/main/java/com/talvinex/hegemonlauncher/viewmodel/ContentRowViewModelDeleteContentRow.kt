/*
 * Deletes a content row through the repository, then drops that row's entry from the rowContent
 * map held in state. Any exception is logged and emitted as an Error side effect rather than
 * rethrown.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

internal suspend fun ContentRowViewModel.deleteContentRowSteps(
    rowId: String,
    state: MutableStateFlow<ContentRowState>,
    sideEffects: MutableSharedFlow<ContentRowSideEffect>
) {
    try {
        AppLogger.d(TAG, "Ștergere rând: $rowId")
        // If this throws, the state update below is skipped, so the row keeps its entry in
        // rowContent. Removing a missing key leaves the map unchanged.
        contentRowRepository.deleteContentRow(rowId)

        // The new map is built from the current state inside the update
        state.update { currentState ->
            currentState.copy(rowContent = currentState.rowContent - rowId)
        }

        AppLogger.d(TAG, "Rând șters cu succes: $rowId")
    } catch (error: Exception) {
        AppLogger.e(TAG, "Eroare la ștergerea rândului: ${error.message}")
        sideEffects.emit(ContentRowSideEffect.Error("Eroare la ștergerea rândului: $rowId: ${error.message}"))
    }
}
