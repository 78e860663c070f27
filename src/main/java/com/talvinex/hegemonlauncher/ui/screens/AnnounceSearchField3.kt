package com.talvinex.hegemonlauncher.ui.screens

import android.content.Context
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

/**
 * Announces "search_field" to the focus manager before hiding the keyboard.
 */
private fun Context.announceSearchField() {
    val focusManager = TVFocusManager.getInstance()
    focusManager.requestFocusImmediately("search_field", 0L)
    
    // Hide the keyboard once focus is handed back to the search field
    hideKeyboard()
}
