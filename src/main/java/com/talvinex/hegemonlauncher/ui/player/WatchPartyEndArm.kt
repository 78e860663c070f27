/*
 * Clears the end-armed flag after 3000 ms; cancelling during the delay leaves it set.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun resetEndArmed(endArmedState: MutableState<Boolean>) {
    delay(3000)
    endArmedState.value = false
}
