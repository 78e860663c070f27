/*
 * Cases 0, 4, 5 and the rest store a Boolean into flagState and, when it is true, follow up on the
 * second state. Cases 1, 2, 3, 6 and 7 compute a layer alpha from both states. editTextState holds
 * an EditText for case 0 but a Boolean for the alpha cases, so each instance needs states of the
 * matching kind.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

/**
 * Boolean-state callbacks and graphics-layer alpha lambdas for the discover screen's inputs.
 */
class DiscoverFlagHandler(
    val flagState: androidx.compose.runtime.MutableState<Any?>,
    val editTextState: androidx.compose.runtime.MutableState<Any?>,
    val caseIndex: Int
) : (Any?) -> Unit {
    override fun invoke(p0: Any?) {
        when (caseIndex) {
            0 -> {
                val value = p0 as Boolean
                flagState.value = value
                if (value) {
                    (editTextState.value as android.widget.EditText?)?.requestFocus()
                }
            }
            1, 2, 3, 6, 7 -> {
                val layerScope = p0 as androidx.compose.ui.graphics.GraphicsLayerScope
                // The second state is only read when the first one is set
                val visible = (flagState.value as Boolean) && !(editTextState.value as Boolean)
                layerScope.alpha = if (visible) 1.0f else 0f
            }
            4, 5 -> {
                val value = p0 as Boolean
                flagState.value = value
                if (value) setFlagValue(editTextState, true)
            }
            else -> {
                val value = p0 as Boolean
                flagState.value = value
                if (value) setFlagValue(editTextState, false)
            }
        }
    }
}
