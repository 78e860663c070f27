/*
 * Clears a set justLostThird flag after a 300 ms wait; an unset flag returns immediately.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun clearJustLostThird(justLostThird: MutableState<Boolean>) {
    if (justLostThird.value) {
        delay(300L)
        justLostThird.value = false
    }
}
