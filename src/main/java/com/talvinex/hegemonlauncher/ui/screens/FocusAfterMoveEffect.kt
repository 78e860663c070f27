/*
 * When focusAfterMove holds a node id, waits 100 ms, asks TVFocusManager to focus that id, and
 * then clears the state so the request is made only once. If nothing is pending it returns
 * immediately.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

internal suspend fun focusAfterMoveEffect(focusAfterMove: MutableState<String?>) {
    if (focusAfterMove.value == null) return
    AppLogger.i("AppsScreen: Focusing moved app: ${focusAfterMove.value}")
    delay(100L)
    TVFocusManager.getInstance().requestFocus(
        0L,
        focusAfterMove.value!!,
    )
    focusAfterMove.value = null
    AppLogger.i("AppsScreen: Focus after move applied")
}
