package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/** Clear user action flag after a delay. */
internal suspend fun clearUserActionAfterDelay(isUserAction: MutableState<Boolean>) {
    // The flag stays true for 500 ms after the call, then resets.
    delay(500)
    isUserAction.value = false
}
