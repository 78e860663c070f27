/*
 * Waits 100 ms, then asks TVFocusManager to focus "year_item_0".
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

suspend fun yearItemFocusDelay() {
    delay(100L)
    TVFocusManager.getInstance().requestFocus(0L, "year_item_0")
}
