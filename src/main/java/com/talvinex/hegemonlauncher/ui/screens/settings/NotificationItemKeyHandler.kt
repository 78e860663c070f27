/*
 * Handles key presses for a notification row, sending Back and D-pad Left key-down events to the
 * optional onNavigateLeft callback.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

internal class NotificationItemKeyHandler(
    private val onNavigateLeft: (() -> Unit)?
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        var handled = false
        if (keyEvent.type == KeyEventType.KeyDown) {
            // Each branch reports the event as handled only when the callback exists, so with a
            // null callback the key falls through to other handlers.
            handled = when (keyEvent.nativeKeyEvent.keyCode) {
                4 -> { // KEYCODE_BACK
                    onNavigateLeft?.let {
                        it()
                        true
                    } ?: false
                }
                21 -> { // KEYCODE_DPAD_LEFT
                    onNavigateLeft?.let {
                        it()
                        true
                    } ?: false
                }
                else -> false
            }
        }
        return handled
    }
}
