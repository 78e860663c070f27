package com.talvinex.hegemonlauncher.viewmodel

import org.orbitmvi.orbit.syntax.Syntax
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Reordonează rândurile de conținut și salvează noua ordine.
 *
 * @param rowIds Lista de ID-uri de rânduri în noua ordine
 */
suspend fun ContentRowViewModel.reorderContentRows(
    syntax: Syntax<ContentRowState, ContentRowSideEffect>,
    rowIds: List<String>
) {
    try {
        AppLogger.d(TAG, "Reordonare rânduri: ${rowIds.joinToString()}")

        // Apelează repository-ul pentru a reordona
        contentRowRepository.reorderContentRows(rowIds)
    } catch (e2: Exception) {
        // Any exception from the repository is logged and handed on as ContentRowSideEffect.Error
        // with the same message. Nothing is rethrown.
        AppLogger.e(TAG, "Eroare la reordonarea rândurilor: ${e2.message}")
        syntax.postSideEffect(ContentRowSideEffect.Error("Eroare la reordonarea rândurilor: ${e2.message}"))
    }
}
