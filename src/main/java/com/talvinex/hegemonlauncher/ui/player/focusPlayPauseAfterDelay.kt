/*
 * Clears the player error, marks the player active and, after a 100 ms pause, moves focus to the
 * play/pause control.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.ui.focus.FocusRequester
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

internal suspend fun focusPlayPauseAfterDelay(
    viewModel: PlayerViewModel,
    focusRequester: FocusRequester
) {
    viewModel.clearError()
    viewModel.setPlayerActive(true)
    delay(100L)
    focusRequester.requestFocus()
    // Also sends the focus request to the TV focus manager under the button's key.
    TVFocusManager.getInstance().requestFocus(0L, "player_playpause_btn")
}
