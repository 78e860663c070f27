/*
 * Clears an armed action 3 s after it was read as set; when nothing is armed it returns at once.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.runtime.MutableState

/** Сбрасывает «взведённое» опасное действие через 3 с. */
internal suspend fun resetArmedAction(armedAction: MutableState<String?>) {
    val armed = armedAction.value
    if (armed != null) {
        kotlinx.coroutines.delay(3000)
        // Whatever value is set at this point gets cleared.
        armedAction.value = null
    }
}
