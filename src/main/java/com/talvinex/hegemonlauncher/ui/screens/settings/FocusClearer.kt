/*
 * Takes focus away from the public search EditText unless the tracked focus id names that search
 * field itself.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

suspend fun clearSearchFocus(
    context: Context,
    currentFocusId: State<String?>,
    publicSearchEditText: MutableState<EditText?>
) {
    if (currentFocusId.value != "edit_row_public_search_field") {
        val editText = publicSearchEditText.value
        if (editText?.hasFocus() == true) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The keyboard is dismissed through the EditText's window token before its focus is
            // cleared; a null EditText never reaches this point.
            imm.hideSoftInputFromWindow(editText.windowToken, 0)
            editText.clearFocus()
        }
    }
}
