/*
 * Handles the search key of the on-screen keyboard for one text field. It runs the submit
 * callback, then hides the soft keyboard using the field's window token.
 */
package com.talvinex.hegemonlauncher.ui.screens.weather

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

class SearchSubmitListener(
    val onSubmit: () -> Unit,
    val context: Context,
    val editText: EditText
) : TextView.OnEditorActionListener {
    override fun onEditorAction(
        v: TextView?,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        // Only the search action is consumed. Any other action returns false, so default editor
        // handling still applies.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            onSubmit()
            val inputMethodManager =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(
                editText.windowToken,
                0
            )
            return true
        }
        return false
    }

}
