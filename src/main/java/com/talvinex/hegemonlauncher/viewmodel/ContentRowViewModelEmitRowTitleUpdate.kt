package com.talvinex.hegemonlauncher.viewmodel

import org.orbitmvi.orbit.syntax.Syntax

// Replaces the title of the matching row in the UI state
internal suspend fun Syntax<ContentRowState, ContentRowSideEffect>.emitRowTitleUpdate(rowId: String, title: String) {
		// Other rows pass through unchanged, and an unknown rowId changes nothing.
		reduce {
			state.copy(contentRows = state.contentRows.map { row -> if (row.id == rowId) row.copy(title = title) else row })
		}
	}
