/*
 * Writes a callback argument into state in a form chosen by variant: a Boolean directly (0 to 4),
 * a DiscoveryCriteria copy with includeMovies replaced (5), the root x-position (6), or a
 * full-width Rect (7). Any other variant reads the String in state and pushes it into the given
 * EditText instead of writing state.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import android.widget.EditText
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot

class ValueStateSetter(
    val variant: Int,
    val state: MutableState<Any?>,
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (variant) {
            0, 1, 2, 3, 4 -> state.value = arg as Boolean
            5 -> {
                val enabled = arg as Boolean
                state.value = (state.value as DiscoveryCriteria).copy(includeMovies = enabled)
            }
            6 -> {
                val coordinates = arg as LayoutCoordinates
                state.value = coordinates.positionInRoot().x
            }
            7 -> {
                // Bounds spanning the full width from the node's top edge down by its height.
                val coordinates = arg as LayoutCoordinates
                val top = coordinates.positionInRoot().y
                // E.g. top 120 with a 1920x80 node gives Rect(0, 120, 1920, 200).
                state.value = Rect(
                    0.0f,
                    top,
                    coordinates.size.width.toFloat(),
                    coordinates.size.height + top,
                )
            }
            else -> {
                val editText = arg as EditText
                // Comparing first leaves text and caret alone when they already match; after
                // setText the caret moves to the end.
                if (editText.text.toString() != state.value as String) {
                    editText.setText(state.value as String)
                    editText.setSelection((state.value as String).length)
                }
            }
        }
    }
}
