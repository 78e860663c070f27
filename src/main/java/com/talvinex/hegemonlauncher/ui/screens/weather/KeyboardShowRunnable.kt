/*
 * Focuses the given EditText, then asks the input method manager to show the soft keyboard for it.
 */
package com.talvinex.hegemonlauncher.ui.screens.weather

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

class KeyboardShowRunnable(val editText: EditText, val context: Context) : Runnable {
    override fun run() {
        // Focus comes first, so that the keyboard request below targets this field.
        editText.requestFocus()
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(editText, 2)
    }


}
