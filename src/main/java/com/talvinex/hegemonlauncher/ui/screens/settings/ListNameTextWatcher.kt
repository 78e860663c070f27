/*
 * Copies the EditText's text into the shared listName state on every change, storing an empty
 * string when the text is null; the before and after callbacks do nothing.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.text.Editable
import android.text.TextWatcher
import androidx.compose.runtime.MutableState

class ListNameTextWatcher(
    private val listName: MutableState<String>
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        listName.value = s?.toString() ?: ""
    }

    override fun afterTextChanged(s: Editable?) {}
}
