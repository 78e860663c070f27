package com.talvinex.hegemonlauncher.ui.screens

import android.content.Context
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

/**
 * Hands focus back to the search field and hides the keyboard.
 */

private fun Context.announceSearchField() {
    val focusManager = TVFocusManager.getInstance()
    // The announcement comes first, and the keyboard is hidden only after it returns.
    focusManager.requestFocusImmediately("search_field", 0L)
    hideKeyboard()
}
