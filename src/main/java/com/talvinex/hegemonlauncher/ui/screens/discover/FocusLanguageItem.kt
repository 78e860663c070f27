/*
 * Waits 50 ms, then asks the shared focus manager to focus focusIdPrefix itself.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

suspend fun focusLanguageItem(focusIdPrefix: String) {
	delay(50)
	TVFocusManager.getInstance().requestFocusNow(focusIdPrefix)
}
