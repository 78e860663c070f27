/*
 * Bridges a platform TextWatcher to Compose state: every text change is pushed into a MutableState
 * that composables read for the list name.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import android.text.Editable
import android.text.TextWatcher
import androidx.compose.runtime.MutableState

/**
 * Keeps the list name state in sync with the edited text.
 */
class ListNameTextWatcher(private val listName: MutableState<String>) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {}

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        var text = sequence?.toString()
        // A null sequence leaves the last name in place.
        if (text != null) {
            listName.value = text
        }
    }
}
