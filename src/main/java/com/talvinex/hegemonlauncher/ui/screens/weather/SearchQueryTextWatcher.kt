/*
 * Reports text-field edits to a query callback from onTextChanged and ignores the before and after
 * hooks.
 */
package com.talvinex.hegemonlauncher.ui.screens.weather

import android.text.Editable
import android.text.TextWatcher

class SearchQueryTextWatcher(
    private val searchQuery: String,
    private val onSearchQueryChange: (String) -> Unit
) : TextWatcher {
    override fun beforeTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        // A null sequence is reported as empty text.
        val text = sequence?.toString().orEmpty()
        // The comparison is against the query captured at construction, not the last text sent, so
        // unchanged text causes no callback.
        if (searchQuery != text) {
            onSearchQueryChange(text)
        }
    }

    override fun afterTextChanged(editable: Editable?) = Unit
}
