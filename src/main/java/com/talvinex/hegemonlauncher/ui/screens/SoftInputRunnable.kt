/*
 * Runs one keyboard action for an EditText, chosen by kind. Kinds 0, 1 and any unlisted value
 * focus the view and then show the keyboard, 2 shows it without touching focus, 3 hides it, and 4
 * hides it and clears focus.
 */
package com.talvinex.hegemonlauncher.ui.screens

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/** Shows or hides the soft keyboard for [view]; [kind] selects the action. */
class SoftInputRunnable(
    val context: Context,
    val view: EditText,
    val kind: Int,
) : Runnable {

    /**
     * Takes the same fields, with the view and context arguments in the other order.
     */
    constructor(view: EditText, context: Context, kind: Int) : this(context, view, kind)

    override fun run() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        when (kind) {
            0 -> {
                view.requestFocus()
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)
            }
            1 -> {
                view.requestFocus()
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)
            }
            2 -> imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)
            // Hiding goes through the view's window token, which is null while the view is
            // detached.
            3 -> imm.hideSoftInputFromWindow(view.windowToken, 0)
            4 -> {
                imm.hideSoftInputFromWindow(view.windowToken, 0)
                view.clearFocus()
            }
            else -> {
                view.requestFocus()
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)
            }
        }
    }
}
