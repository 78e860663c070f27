package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/** Marks focus as unsettled, then as settled again after 700 ms. */
private suspend fun settleFocus(focusSettled: MutableState<Boolean>) {
    focusSettled.value = false
    // If the coroutine is cancelled during the delay, focus stays unsettled.
    delay(700L)
    focusSettled.value = true
}
