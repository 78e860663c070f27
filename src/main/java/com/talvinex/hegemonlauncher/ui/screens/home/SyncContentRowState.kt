/*
 * Copies the raw row state into the displayed one, first waiting 120 ms while the home screen is
 * not ready; the raw value is read after that wait.
 */
package com.talvinex.hegemonlauncher.ui.screens.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.viewmodel.ContentRowState
import kotlinx.coroutines.delay

internal suspend fun syncContentRowState(
    isHomeReady: MutableState<Boolean>,
    rawContentRowState: State<ContentRowState>,
    contentRowState: MutableState<ContentRowState>
) {
    if (isHomeReady.value) {
        contentRowState.value = rawContentRowState.value
    } else {
        delay(120)
        contentRowState.value = rawContentRowState.value
    }
}
