package com.talvinex.hegemonlauncher.ui.screens

import android.content.Context
import android.view.inputmethod.InputMethodManager

/** Search field clicked before its native EditText exists: the keyboard is asked for through the input method alone. */
fun handleSoftInput(context: Context) {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
}
