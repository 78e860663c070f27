package com.talvinex.hegemonlauncher.viewmodel

// Replaces the title of the matching row in the UI state
private suspend fun Sb.g_2.emitRowTitleUpdate(rowId: String, title: String) {
		// Other rows pass through unchanged, and an unknown rowId changes nothing.
		c { state: ContentRowState ->
			state.copy(contentRows = state.contentRows.map { row -> if (row.id == rowId) row.copy(title = title) else row })
		}
	}
