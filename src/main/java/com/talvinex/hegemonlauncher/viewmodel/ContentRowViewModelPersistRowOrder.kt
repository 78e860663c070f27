/*
 * Saves the current row order through the repository and logs success; any exception is logged and
 * turned into an Error side effect rather than reaching the caller.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.util.AppLogger
import org.orbitmvi.orbit.syntax.Syntax

private suspend fun ContentRowViewModel.persistRowOrder(syntax: Syntax<ContentRowState, ContentRowSideEffect>) {
    try {
        contentRowRepository.persistCurrentOrder()
        AppLogger.d(TAG, "Row order persisted")
    } catch (e: Exception) {
        AppLogger.e(TAG, "Failed to persist row order: ${e.message}", e)
        syntax.postSideEffect(ContentRowSideEffect.Error("Eroare la salvarea ordinii: ${e.message}"))
    }
}
