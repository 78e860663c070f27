package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * Key handler for a settings tile. On key down, Back always calls [onNavigateLeft];
 * DPAD_LEFT does so only on the app and time tiles.
 * A key counts as handled only when [onNavigateLeft] is set.
 */
internal class SettingsTileKeyHandler(
    private val tileId: String,
    private val onNavigateLeft: (() -> Unit)?,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Key up returns false, so one press navigates only once.
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            Key.Back -> {
                // Without a callback Back is left unhandled and passes on to other handlers.
                if (onNavigateLeft != null) {
                    onNavigateLeft.invoke()
                    true
                } else {
                    false
                }
            }
            Key.DirectionLeft -> {
                // On other tiles left stays unhandled, so Compose's default focus search moves
                // focus instead.
                if ((tileId == "settings_app_tile" || tileId == "settings_time_tile") && onNavigateLeft != null) {
                    onNavigateLeft.invoke()
                    true
                } else {
                    false
                }
            }
            else -> false
        }
    }
}
