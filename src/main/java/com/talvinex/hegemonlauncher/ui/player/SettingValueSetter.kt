/*
 * Writes a callback value into a MutableState. It casts the value to Boolean for indexes 0 to 13
 * and to String for any other index.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.runtime.MutableState

/**
 * 工具：将回调收到的值写入 `MutableState` 的 lambda。
 */
class SettingValueSetter(
    private val index: Int,
    private val state: MutableState<Any?>
) : Function1<Any?, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        // Index 14, used for voice partial results, takes the String branch.
        when (index) {
            // Boolean 值
            0, 1, 2, 3, 4, 6, 7, 8, 9, 10, 11, 12, 13 -> {
                state.value = value as Boolean
            }
            // Boolean 值
            5 -> {
                state.value = value as Boolean
            }
            // String 值
            else -> {
                state.value = value as String
            }
        }
    }
}
