/*
 * Mirrors an Android text field's contents into a Compose string state as the user types;
 * onTextChanged does all the work and the other two callbacks are empty.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.runtime.MutableState

/**
 * TextWatcher that copies the edited text into searchQuery when it changes.
 */
internal class SearchQueryTextWatcher(
    private val searchQuery: MutableState<String>
) : android.text.TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // A null sequence becomes an empty query.
        val newQuery = s?.toString() ?: ""
        if (searchQuery.value != newQuery) {
            searchQuery.value = newQuery
        }
    }

    override fun afterTextChanged(s: android.text.Editable?) {}
}
