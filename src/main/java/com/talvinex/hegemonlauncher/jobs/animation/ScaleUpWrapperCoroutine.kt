/*
 * Passes the given progress value, labelled as scale-up progress, to AppLogger.d.
 */
package com.talvinex.hegemonlauncher.jobs.animation

import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun scaleUpWrapperCoroutine(value: Float) {
    AppLogger.d("UniversalAnimationExamples", "Scale up progress: $value")
}
