/*
 * Creates the title text field and keeps it in step with the shared MutableState objects. Creation
 * builds a single-line EditText from the given Context, stores it, and wires typing into the text
 * state and Done into EditorDoneListener. Mode 0 receives that EditText on later passes and copies
 * the text state into it whenever the two differ.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import android.text.InputType
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.compose.runtime.MutableState
import androidx.core.widget.doOnTextChanged
import com.talvinex.hegemonlauncher.R

/**
 * Mode 0 syncs an existing EditText with the text state; any other mode creates the title EditText.
 * Which state [first] and [second] hold depends on the mode.
 */
class TitleEditorFactory(
    private val first: MutableState<*>,
    private val second: MutableState<*>,
    private val ctx: Int,
) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        when (ctx) {
            0 -> {
                val editText = value as EditText
                val editTextState = first as MutableState<EditText?>
                // A newly seen EditText is stored and given a single posted FocusEditTextRunnable.
                // The same instance on later calls is left alone, so focus is not requested again.
                if (editTextState.value != editText) {
                    editTextState.value = editText
                    editText.post(FocusEditTextRunnable(editText))
                }
                val textState = second as MutableState<String>
                // Skipping setText when the texts already match avoids resetting the cursor and
                // re-firing doOnTextChanged. Example: state "Movies" and field "Movie" set the
                // field to "Movies" and the cursor to 6.
                if (editText.text.toString() != textState.value) {
                    editText.setText(textState.value)
                    editText.setSelection(textState.value.length)
                }
                return Unit
            }
            else -> {
                val context = value as Context
                val textState = first as MutableState<String>
                val editTextState = second as MutableState<EditText?>
                val editText = EditText(context).apply {
                    setText(textState.value)
                    setHint(context.getString(R.string.title))
                    setSingleLine(true)
                    inputType = InputType.TYPE_CLASS_TEXT
                    imeOptions = EditorInfo.IME_ACTION_DONE
                    setTextColor(0xFFFFFFFF.toInt())
                    setHintTextColor(0xFF888888.toInt())
                    setBackgroundColor(0)
                    // Padding is in pixels: 24 on the left and right, 16 on the top and bottom.
                    setPadding(24, 16, 24, 16)
                    isFocusableInTouchMode = true
                }
                editTextState.value = editText
                editText.doOnTextChanged { text, _, _, _ ->
                    textState.value = text.toString()
                }
                editText.setOnEditorActionListener(
                    EditorDoneListener(editText, context)
                )
                return editText
            }
        }
    }
}
