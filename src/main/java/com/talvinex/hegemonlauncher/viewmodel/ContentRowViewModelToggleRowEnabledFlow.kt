/*
 * Asks the repository to enable or disable one row and logs the request; on failure it logs the
 * error and posts an Error side effect through the given Orbit emitter so the UI can report it.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.util.AppLogger
import org.orbitmvi.orbit.syntax.Syntax

private suspend fun ContentRowViewModel.toggleRowEnabledFlow(emitter: Syntax<ContentRowState, ContentRowSideEffect>, rowId: String, enabled: Boolean) {
		try {
			AppLogger.d(TAG, "toggleRowEnabled: rowId=$rowId, enabled=$enabled")
			contentRowRepository.toggleRowEnabled(rowId, enabled)
		} catch (e: Exception) {
			AppLogger.e(TAG, "Error toggling row enabled state: $rowId - ${e.message}")
			emitter.postSideEffect(ContentRowSideEffect.Error("Eroare la comutarea stării rândului: $rowId: ${e.message}"))
		}
	}
