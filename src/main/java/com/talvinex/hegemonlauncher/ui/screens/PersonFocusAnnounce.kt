/*
 * Once loading has finished, waits 100 ms and then requests focus on the back button; while
 * loading is still under way it returns at once.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

suspend fun announceBackButtonWhenReady(isLoading: State<Boolean>) {
    val isLoadingValue = isLoading.value
    if (!isLoadingValue) {
        delay(100)
        TVFocusManager.getInstance().requestFocus(0L, "back_button")
    }
}
