/*
 * When the focus system reports the list name input as current, moves Android view focus onto the
 * stored EditText and asks for the soft keyboard. Nothing happens if the EditText has not yet been
 * created.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

fun requestListInputFocus(
    currentFocusId: State<String?>,
    editTextRef: MutableState<EditText?>,
    context: Context
) {
    if (currentFocusId.value == "create_list_input") {
        editTextRef.value?.let {
            it.requestFocus()
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(it, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}
