package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

/**
 * Auto-back countdown triggered by a non-null error in [playbackState].
 *
 * Moves focus to the error back button, counts [countdown] down from 5 seconds,
 * then clears the error and requests the next stream.
 */
internal suspend fun errorAutoBack(
    errorButtonFocusRequester: androidx.compose.ui.focus.FocusRequester,
    viewModel: PlayerViewModel,
    requestNextStream: () -> Unit,
    playbackState: State<PlayerViewModel.PlaybackState>,
    countdown: MutableState<Int>
) {
    // Only an active error starts the countdown. Without one, nothing is cleared and no next
    // stream is requested.
    if (playbackState.value.error == null) return
    delay(100L)
    try {
        errorButtonFocusRequester.requestFocus()
        TVFocusManager.getInstance().requestFocus(0L, "player_error_back_btn")
    } catch (e: Exception) {
        // Focus failures are ignored; the countdown still runs.
    }

    // The countdown shows 5, 4, 3, 2, 1 for one second each, so the next stream is requested about
    // 5.1 seconds after this call.
    for (sec in 5 downTo 1) {
        countdown.value = sec
        delay(1000L)
    }
    countdown.value = 0
    viewModel.clearError()
    requestNextStream()
}
