/*
 * Cancels a pending app move once the app menu is closed and focus has settled on something other
 * than an app item.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.delay

suspend fun clearStaleMovingPackage(
    movingPackage: MutableState<String?>,
    showAppMenu: MutableState<Boolean>,
    currentFocusId: State<String?>,
) {
    if (movingPackage.value != null && !showAppMenu.value) {
        val focus = currentFocusId.value
        if (focus != null && !focus.startsWith("app_item_")) {
            // A null focus id keeps the move, and the 500 ms wait comes before the clear.
            delay(500)
            movingPackage.value = null
        }
    }
}
