/*
 * Invokes the supplied timer-reset callback first, then writes one debug line about the seekbar
 * visibility transition.
 */
package com.talvinex.hegemonlauncher.ui.player

import com.talvinex.hegemonlauncher.util.AppLogger

/** 先复位自动隐藏计时器，再记录日志。 */
internal fun runResetTimerEffect(resetTimer: () -> Unit) {
    resetTimer()
    AppLogger.d("PlayerControls", "EffectSeekBarVisTransitionResetTimer: transition detected, resetTimer + inner press fade-in")
}
