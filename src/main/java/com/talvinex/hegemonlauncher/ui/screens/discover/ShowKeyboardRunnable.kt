/*
 * When run, fetches the InputMethodManager from context and asks it to show the soft keyboard for
 * editText.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import android.content.Context
import android.widget.EditText

class ShowKeyboardRunnable(val context: Context, val editText: EditText, val caseIndex: Int) : Runnable {
    override fun run() {
        val imm = context.getSystemService("input_method") as android.view.inputmethod.InputMethodManager
        imm.showSoftInput(editText, 2)
    }
}
