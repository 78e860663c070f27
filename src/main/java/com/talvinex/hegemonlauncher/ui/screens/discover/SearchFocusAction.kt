/*
 * A no-argument callback that either hides the soft keyboard or focuses a text field, depending on
 * which constructor built it. The first constructor sets mode 0, and the second sets mode 1. Both
 * hold Compose states by reference, so invoke reads their current values each time it runs, not
 * the values at construction.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import android.content.Context
import android.os.IBinder
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.compose.runtime.MutableState

internal class SearchFocusAction : Function0<Unit> {
    private val mode: Int
    private val editTextRef: MutableState<Any?>
    private val context: Context
    private val focusFlag: MutableState<Any?>

    internal constructor(context: Context, editTextRef: MutableState<Any?>, focusFlag: MutableState<Any?>) {
        this.mode = 0
        this.context = context
        this.editTextRef = editTextRef
        this.focusFlag = focusFlag
    }

    /**
     * Here the first state goes into editTextRef and the second into focusFlag. In mode 1,
     * editTextRef therefore receives the flag and focusFlag is read as the view.
     */
    internal constructor(background: MutableState<Any?>, modifier: MutableState<Any?>, context: Context) {
        this.mode = 1
        this.editTextRef = background
        this.focusFlag = modifier
        this.context = context
    }

    override fun invoke() {
        when (mode) {
            // Hide the soft keyboard and clear the flag
            0 -> {
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // A null value casts cleanly, but a stored value that is not an EditText would
                // throw ClassCastException.
                val view = editTextRef.value as EditText?
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.windowToken, 0)
                } else {
                    imm.hideSoftInputFromWindow(null as IBinder?, 0)
                }
                // The flag is cleared whether or not a view was stored.
                focusFlag.value = false
            }
            // Set the flag, focus the field and show the keyboard once it is laid out
            else -> {
                editTextRef.value = true
                // If no view has been stored yet, only the flag is set.
                val editText = focusFlag.value as EditText?
                if (editText != null) {
                    editText.requestFocus()
                    // Posting defers the runnable to the view's UI message queue instead of
                    // running it inside this call.
                    editText.post(ShowKeyboardRunnable(context, editText, 1))
                }
            }
        }
    }
}
