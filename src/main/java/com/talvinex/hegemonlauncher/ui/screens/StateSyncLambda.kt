/*
 * Writes a value into a Compose state or syncs a state into an EditText, by kind: 0 stores a
 * Boolean, 1 stores an IntSize's height, and any other kind pushes a String state's text into the
 * view.
 */
package com.talvinex.hegemonlauncher.ui.screens

import android.widget.EditText
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.IntSize

@Suppress("UNCHECKED_CAST")
class StateSyncLambda(
    val kind: Int,
    val state: MutableState<*>
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> (state as MutableState<Boolean>).value = value as Boolean

            1 -> (state as MutableState<Int>).value = (value as IntSize).height

            else -> {
                value as EditText
                val textState = state as State<String>
                // Only push the state into the view when the text actually differs.
                if (value.text.toString() != textState.value) {
                    value.setText(textState.value)
                    // The cursor moves to the end of the new text, so a state of "abc" leaves it
                    // at position 3.
                    value.setSelection(textState.value.length)
                }
            }
        }
    }
}
