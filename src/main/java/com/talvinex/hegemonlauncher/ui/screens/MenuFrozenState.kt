/*
 * Freezes the menu's shown state while an overlay is open, where null means not frozen, and clears
 * it 500 ms after the overlay closes.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun updateMenuFrozenState(
    overlayOpen: Boolean,
    homeDetailOverHome: Boolean,
    menuFrozen: MutableState<Boolean?>,
    lastMenuShown: MutableState<Boolean?>
) {
    if (overlayOpen) {
        // Only the first call after opening takes the snapshot; !! throws if lastMenuShown is
        // null.
        if (menuFrozen.value == null) {
            menuFrozen.value = lastMenuShown.value!!
        }
        if (homeDetailOverHome) {
            menuFrozen.value = false
        }
    } else {
        delay(500)
        menuFrozen.value = null
    }
}
