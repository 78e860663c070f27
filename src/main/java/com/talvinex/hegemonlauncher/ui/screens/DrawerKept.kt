/*
 * Sets drawerKept true while the settings drawer shows; when it is hidden, clears it, first
 * pausing 300 ms if the edge tray is on and the drawer was kept.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun updateDrawerKept(edgeTray: Boolean, showSettingsDrawer: MutableState<Boolean>, drawerKept: MutableState<Boolean>) {
    if (showSettingsDrawer.value) {
        drawerKept.value = true
    } else {
        if (edgeTray && drawerKept.value) {
            delay(300)
        }
        drawerKept.value = false
    }
}
