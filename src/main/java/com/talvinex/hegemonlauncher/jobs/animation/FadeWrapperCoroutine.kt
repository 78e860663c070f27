/*
 * Passes the given progress value, labelled as fade progress, to AppLogger.d.
 */
package com.talvinex.hegemonlauncher.jobs.animation

import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun fadeWrapperCoroutine(value: Float) {
    AppLogger.d("UniversalAnimationExamples", "Fade progress: $value")
}
