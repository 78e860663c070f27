/*
 * Asks the shared focus manager to move focus to the given id immediately, with no delay.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

fun requestApiInputFocus(focusId: String) {
    TVFocusManager.getInstance().requestFocusNow(focusId)
}
