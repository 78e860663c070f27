/*
 * Waits 300 ms, then asks the shared focus manager to focus the first item of the first content
 * row.
 */
package com.talvinex.hegemonlauncher.ui.screens

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

suspend fun focusFirstContentRow() {
    delay(300)
    TVFocusManager.getInstance().requestFocus(0L, "content_row_0_item_0")
}
