package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/** Once focus has moved off the Title field, hides the soft keyboard and
 *  clears the title EditText's focus if it still holds it. */
internal fun hideKeyboardIfTitleUnfocused(
    currentFocusId: State<String?>,
    titleEditText: MutableState<EditText?>,
    context: Context,
) {
    // While the title field is focused, the keyboard stays up.
    if (currentFocusId.value == "edit_row_title")
        return

    titleEditText.value?.apply {
        // Acts only if the EditText still holds focus; with no EditText nothing happens.
        if (!hasFocus())
            return@apply
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
        clearFocus()
    }
}
