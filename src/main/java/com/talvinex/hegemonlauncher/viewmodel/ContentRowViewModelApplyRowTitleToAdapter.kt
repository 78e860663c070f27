/*
 * Pushes a row's new title into the shared LeanbackRowAdapter instance and logs it; any exception
 * is logged by its message and not rethrown.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackRowAdapter
import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun ContentRowViewModel.applyRowTitleToAdapter(rowId: String, title: String) {
		try {
			LeanbackRowAdapter.getInstance().setRowTitle(rowId, title)
			AppLogger.d(TAG, "Row title updated in adapter: $rowId - '$title'")
		} catch (e: Exception) {
			AppLogger.e(TAG, e.message)
		}
	}
