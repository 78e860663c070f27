/*
 * Waits 1200 ms and then clears isInitializing, but only if the flag was true on entry; a false
 * flag returns at once with no delay.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun clearInitializingFlag(isInitializing: MutableState<Boolean>) {
    if (isInitializing.value) {
        delay(1200)
        isInitializing.value = false
    }
}
