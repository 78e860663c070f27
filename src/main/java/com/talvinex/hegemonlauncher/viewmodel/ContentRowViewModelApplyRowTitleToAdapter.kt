package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackRowAdapter
import com.talvinex.hegemonlauncher.ui.UiHelpers
import com.talvinex.hegemonlauncher.util.AppLogger

private suspend fun ContentRowViewModel.applyRowTitleToAdapter(rowId: String, title: String) {
		try {
			// Adapter errors are logged and swallowed, so a failed title update never reaches the
			// caller.
			LeanbackRowAdapter.getInstance().setRowTitle(rowId, title)
			AppLogger.d(TAG, "Row title updated in adapter: $rowId - '$title'")
		} catch (e: Exception) {
			UiHelpers.logError(this, e, AppLogger)
		}
	}
