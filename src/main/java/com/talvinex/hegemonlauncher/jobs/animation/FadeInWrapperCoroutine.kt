/*
 * Passes the given progress value, labelled as fade-in progress, to AppLogger.d.
 */
package com.talvinex.hegemonlauncher.jobs.animation

import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun fadeInWrapperCoroutine(value: Float) {
    AppLogger.d("UniversalAnimationExamples", "Fade in progress: $value")
}
