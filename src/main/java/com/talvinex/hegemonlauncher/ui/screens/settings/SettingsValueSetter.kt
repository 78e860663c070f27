/*
 * Writes a value from a UI callback into one shared state, with kind choosing how: cast and store
 * it, wrap it in a DevicesScreen or FriendsScreen state, reset it to false, or, for the EditText
 * kinds, push the state's text back into the field.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.widget.EditText
import androidx.compose.runtime.MutableState

internal class SettingsValueSetter(
    @JvmField val kind: Int,
    @JvmField val state: MutableState<Any?>,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            // Kinds 0, 1, 5, 6 and 17 need a Boolean; any other value makes the cast throw.
            0 -> state.value = value as Boolean
            1 -> state.value = value as Boolean
            // Kinds 2 to 4 ignore the value and always clear the flag.
            2 -> state.value = false
            3 -> state.value = false
            4 -> state.value = false
            5 -> state.value = value as Boolean
            6 -> state.value = value as Boolean
            // Kinds 7 and 11 wrap the entered code in a Keypad screen state, while the host and
            // guest waiting kinds accept a null code.
            7 -> state.value = DevicesScreen.Keypad(value as String) as Any?
            8 -> state.value = DevicesScreen.HostWaiting(value as String?) as Any?
            9 -> state.value = DevicesScreen.GuestWaiting(value as String?) as Any?
            10 -> state.value = value as String
            11 -> state.value = FriendsScreen.Keypad(value as String) as Any?
            12 -> state.value = FriendsScreen.HostWaiting(value as String?) as Any?
            // low 32 bits of the packed value
            13 -> state.value = (value as androidx.compose.ui.unit.IntSize).height as Any?
            14 -> {
                // Kinds 14, 15, 16 and 18 copy state into the field only when the text differs,
                // then put the cursor at the end. For example, state "abc" over field text "ab"
                // gives text "abc" with selection 3. Skipping equal text leaves the user's cursor
                // where it is. The state must hold a String.
                val et = value as EditText
                val current = et.text.toString()
                if (current != state.value) {
                    et.setText(state.value as String)
                    et.setSelection((state.value as String).length)
                }
            }
            15 -> {
                val et = value as EditText
                val current = et.text.toString()
                if (current != state.value) {
                    et.setText(state.value as String)
                    et.setSelection((state.value as String).length)
                }
            }
            16 -> {
                val et = value as EditText
                val current = et.text.toString()
                if (current != state.value) {
                    et.setText(state.value as String)
                    et.setSelection((state.value as String).length)
                }
            }
            17 -> state.value = value as Boolean
            18 -> {
                val et = value as EditText
                val current = et.text.toString()
                if (current != state.value) {
                    et.setText(state.value as String)
                    et.setSelection((state.value as String).length)
                }
            }
            // Kinds 19 and up, including the else branch, store a String; a null value makes the
            // cast throw.
            19 -> state.value = value as String
            20 -> state.value = value as String
            21 -> state.value = value as String
            22 -> state.value = value as String
            23 -> state.value = value as String
            24 -> state.value = value as String
            25 -> state.value = value as String
            26 -> state.value = value as String
            27 -> state.value = value as String
            28 -> state.value = value as String
            else -> state.value = value as String
        }
    }
}
