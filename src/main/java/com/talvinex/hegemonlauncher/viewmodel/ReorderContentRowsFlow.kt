package com.talvinex.hegemonlauncher.viewmodel

import Sb.g_2
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Reordonează rândurile de conținut și salvează noua ordine.
 *
 * @param rowIds Lista de ID-uri de rânduri în noua ordine
 */
suspend fun ContentRowViewModel.reorderContentRows(
    syntax: g_2<ContentRowState, ContentRowSideEffect>,
    rowIds: List<String>
) {
    try {
        AppLogger.d(TAG, "Reordonare rânduri: ${rowIds.joinToString()}")

        // Apelează repository-ul pentru a reordona
        contentRowRepository.reordonareRanduriConținut(rowIds)
    } catch (e2: Exception) {
        // Any exception from the repository is logged and handed on as ContentRowSideEffect.Error
        // with the same message. Nothing is rethrown.
        AppLogger.e(TAG, "Eroare la reordonarea rândurilor: ${e2.message}")
        syntax.b(ContentRowSideEffect.Error("Eroare la reordonarea rândurilor: ${e2.message}"))
    }
}
