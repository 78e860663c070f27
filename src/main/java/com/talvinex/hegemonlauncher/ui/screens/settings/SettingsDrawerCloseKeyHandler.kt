/*
 * Consumes a Back key-down by calling safeOnClose; every other event returns false and propagates.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

internal class SettingsDrawerCloseKeyHandler(
    private val safeOnClose: () -> Unit
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        var handled = false
        // Back key closes the drawer
        if (keyEvent.type == KeyEventType.KeyDown && keyEvent.nativeKeyEvent.keyCode == 4) {
            // Only the key-down triggers this, so one press closes the drawer once rather than on
            // both down and up.
            safeOnClose()
            handled = true
        }
        return handled
    }
}
