/*
 * Waits 100 ms, then focuses the dropdown's first entry, id focusId plus "_item_0".
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

suspend fun focusLanguageDropdownItem(focusId: String) {
	delay(100)
	TVFocusManager.getInstance().requestFocusNow("${focusId}_item_0")
}
