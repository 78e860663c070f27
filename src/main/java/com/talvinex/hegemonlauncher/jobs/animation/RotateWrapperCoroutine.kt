/*
 * Passes the given progress value, labelled as rotate progress, to AppLogger.d.
 */
package com.talvinex.hegemonlauncher.jobs.animation

import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun rotateWrapperCoroutine(value: Float) {
    AppLogger.d("UniversalAnimationExamples", "Rotate progress: $value")
}
