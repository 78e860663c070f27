/*
 * Dismisses the soft keyboard when a settings text field reports the Done action and returns true
 * so the event counts as handled; any other action returns false and falls through to default
 * handling. The two public constructors differ only in parameter order, and that order alone picks
 * the mode.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * On the Done action, mode 0 posts a runnable that hides the IME and clears focus; any other mode hides the IME.
 */
class EditorDoneListener private constructor(
    private val editText: EditText,
    private val context: Context,
    private val mode: Int,
) : android.widget.TextView.OnEditorActionListener {
    /**
     * EditText-first order selects mode 0, the form TitleEditorFactory uses.
     */
    constructor(editText: EditText, context: Context) : this(editText, context, 0)
    constructor(context: Context, editText: EditText) : this(editText, context, 1)

    override fun onEditorAction(v: android.widget.TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return when (mode) {
            0 -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Posting defers the work to the view's message queue, where
                    // SoftKeyboardRunnable mode 8 hides the keyboard and then clears the field's
                    // focus.
                    editText.post(SoftKeyboardRunnable(context, editText, 8))
                    true
                } else false
            }
            else -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Unlike mode 0, this path hides the keyboard at once and leaves focus on the
                    // field.
                    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(editText.windowToken, 0)
                    true
                } else false
            }
        }
    }
}
