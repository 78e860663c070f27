/*
 * Acts as a callback that writes each value into one Compose state, except that an Int toggles
 * membership in the Int set held there.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import android.widget.EditText
import androidx.compose.runtime.MutableState

/**
 * 将回调值写入状态；整数在已选集合中切换（最多 3 个）
 */
class StateUpdater(private val state: MutableState<Any?>) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (value) {
            is Boolean -> {
                state.value = value
            }
            is String -> {
                state.value = value
            }
            is Int -> {
                // The state must already hold a Set<Int>, or this cast throws.
                @Suppress("UNCHECKED_CAST")
                val oldValue = state.value as Set<Int>
                state.value = if (value in oldValue) {
                    oldValue - value
                } else if (oldValue.size < 3) {
                    oldValue + value
                } else {
                    oldValue
                }
            }
            is EditText -> {
                // Writes only when a different view arrives.
                val oldValue = state.value as EditText?
                if (oldValue != value) {
                    state.value = value
                }
            }
            else -> {
                state.value = value
            }
        }
    }
}
