/*
 * Hides the soft keyboard and clears focus from the search field, unless the current focus id
 * still names that field.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal fun hideSearchKeyboard(
    context: Context,
    currentFocusId: State<String>,
    weTrakrSearchEditText: MutableState<EditText?>,
) {
    if (currentFocusId.value == "edit_row_wetrakr_search") return
    // This acts only when the field exists and holds focus, and the field's window token tells the
    // input method manager which window's keyboard to hide.
    weTrakrSearchEditText.value?.takeIf { it.hasFocus() }?.let { searchEditText ->
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(searchEditText.windowToken, 0)
        searchEditText.clearFocus()
    }
}
