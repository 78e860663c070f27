/*
 * Passes the given progress value, labelled as pulse progress, to AppLogger.d.
 */
package com.talvinex.hegemonlauncher.jobs.animation

import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun pulseWrapperCoroutine(value: Float) {
    AppLogger.d("UniversalAnimationExamples", "Pulse progress: $value")
}
