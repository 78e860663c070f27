/*
 * Asks the shared TV focus manager to move focus to one given focus id.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal class FanartFocusRequest(
    private val focusId: String
) {
    suspend fun run() {
        TVFocusManager.getInstance().requestFocus(focusId)
    }
}
