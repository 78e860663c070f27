/*
 * Passes the given progress value, labelled as scale progress, to AppLogger.d.
 */
package com.talvinex.hegemonlauncher.jobs.animation

import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun scaleWrapperCoroutine(value: Float) {
    AppLogger.d("UniversalAnimationExamples", "Scale progress: $value")
}
