/*
 * Forwards text-field edits into the WeTrakr search query state. Only onTextChanged acts, storing
 * null as an empty string and skipping writes of unchanged text.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.text.Editable
import android.text.TextWatcher
import androidx.compose.runtime.MutableState

class WeTrakrSearchWatcher(private val weTrakrSearchQuery: MutableState<String>) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val nextQuery = s?.toString() ?: ""
        if (weTrakrSearchQuery.value != nextQuery) {
            weTrakrSearchQuery.value = nextQuery
        }
    }
    override fun afterTextChanged(s: Editable?) {}
}
