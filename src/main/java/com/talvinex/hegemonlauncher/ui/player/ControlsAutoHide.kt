/*
 * Drives the player's auto-hide sequence as an endless 500 ms polling loop over shared Compose
 * state. When no pause is active and 5 s have passed since lastInteractionTime, it sets isHiding,
 * waits 300 ms, shows the seekbar alone for about 5 s, then sets internalHideRequested. The loop
 * clears isHiding only when a pause cuts the seekbar window short, so no new cycle starts until
 * something else resets it.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.util.AppLogger
import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.delay

/** 无操作 5s 后自动隐藏控制条：先触发顶栏淡出，随后单独显示 seekbar 5s，再请求整体隐藏。
 * [isTimerPaused] 为 true 时暂停计时；单独显示 seekbar 期间一旦暂停，
 * 立即撤回 seekbar 并取消隐藏状态。 */
internal suspend fun autoHideControls(
    showSubtitleOverlay: Boolean,
    showAudioOverlay: Boolean,
    showEpisodeList: Boolean,
    isTimerPaused: State<Boolean>,
    isPlayingLive: MutableState<Boolean>,
    lastInteractionTime: MutableLongState,
    isHiding: MutableState<Boolean>,
    showSeekBarAfterHide: MutableState<Boolean>,
    internalHideRequested: MutableState<Boolean>,
) {
    // Lets the pause and resume messages log once per transition rather than on every tick.
    var wasPaused = false
    var idleOverlayUntil = 0L
    while (true) {
        delay(500L)

        // 计时暂停期间跳过本轮检查，只在刚进入暂停时记录一次。
        if (isTimerPaused.value) {
            if (!wasPaused) {
                AppLogger.d(
                    "PlayerAutoHide",
                    "paused by overlay (sub=$showSubtitleOverlay audio=$showAudioOverlay " +
                        "episode=$showEpisodeList playing=${isPlayingLive.value})",
                )
                wasPaused = true
            }
            continue
        }
        if (wasPaused) {
            AppLogger.d("PlayerAutoHide", "resumed from overlay")
            wasPaused = false
        }

        // Example: a last interaction at t=10000 fires on the first tick at or after t=15000, and
        // the isHiding check stops later ticks from firing again.
        if (System.currentTimeMillis() - lastInteractionTime.longValue >= 5000L &&
            !isHiding.value
        ) {
            AppLogger.d("PlayerAutoHide", "triggering auto-hide")
            isHiding.value = true
            delay(300L) // wait for top bar fade-out animation to complete

            AppLogger.d("PlayerAutoHide", "top-bar fade-out done, showing seekbar only")
            showSeekBarAfterHide.value = true
            idleOverlayUntil = System.currentTimeMillis() + 5000L

            // 单独显示 seekbar 期间：计时被暂停则立即撤回 seekbar 并取消隐藏。
            while (System.currentTimeMillis() < idleOverlayUntil) {
                delay(500L)
                if (isTimerPaused.value) {
                    AppLogger.d("PlayerAutoHide", "timer paused during idle seekbar window")
                    showSeekBarAfterHide.value = false
                    isHiding.value = false
                    break
                }
            }

            // False after a pause abort, which has already reverted the seekbar and isHiding.
            if (showSeekBarAfterHide.value && !isTimerPaused.value) {
                AppLogger.d("PlayerAutoHide", "auto-hide complete, both top bar and seekbar gone")
                showSeekBarAfterHide.value = false
                internalHideRequested.value = true
            }
        }
    }
}
