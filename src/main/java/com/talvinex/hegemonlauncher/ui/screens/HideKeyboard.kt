package com.talvinex.hegemonlauncher.ui.screens

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/** Hides the soft keyboard from the focused view of this context's activity, if any. */
internal fun Context.hideKeyboard() {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
    val token = (this as? Activity)?.currentFocus?.windowToken ?: return
    imm.hideSoftInputFromWindow(token, 0)
}
