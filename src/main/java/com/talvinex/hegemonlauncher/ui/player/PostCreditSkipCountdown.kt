package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

/**
 * Counts the post-credit skip prompt down while playing, then hides the button
 * and seeks to just before the post-credit scene if it wasn't clicked.
 */
suspend fun postCreditSkipCountdown(
    exoPlayer: ExoPlayer,
    showPostCreditSkip: MutableState<Boolean>,
    postCreditCountdown: MutableIntState,
    postCreditInfo: MutableState<PostCreditInfo?>,
) {
    // Start countdown
    if (!showPostCreditSkip.value) {
        return
    }

    if (postCreditCountdown.intValue > 0 && showPostCreditSkip.value) {
        // The first decrement comes a full second after the prompt appears.
        delay(1000)
        while (postCreditCountdown.intValue > 0 && showPostCreditSkip.value) {
            // While paused, the countdown holds instead of running out.
            if (exoPlayer.isPlaying) {
                postCreditCountdown.intValue -= 1
                AppLogger.d("Player", "Post-credit skip: ${postCreditCountdown.intValue}s remaining")
            }
            delay(1000)
        }
    }

    // Auto-seek to skip position
    val pc = postCreditInfo.value
    // A seek happens only if the countdown reached zero with the button still visible. If the
    // monitor suppressed the prompt, or it was hidden, no seek happens.
    if (postCreditCountdown.intValue == 0 && showPostCreditSkip.value && pc != null) {
        AppLogger.d("Player", "Post-credit skip button expired - seeking past the scene")
        showPostCreditSkip.value = false
        // 5s before the post-credit scene starts (clamped at 0), only seeking forward.
        val targetPos = (pc.postCreditStart - 5000L).coerceAtLeast(0L)
        // The seek only goes forward. If playback is already past the target, the position is left
        // alone.
        if (targetPos > exoPlayer.currentPosition) {
            exoPlayer.seekTo(targetPos)
        }
    }
}
