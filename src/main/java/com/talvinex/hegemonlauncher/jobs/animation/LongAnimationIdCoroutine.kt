/*
 * Passes the given progress value, labelled as long-animation progress, to AppLogger.d.
 */
package com.talvinex.hegemonlauncher.jobs.animation

import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun longAnimationIdCoroutine(value: Float) {
    AppLogger.d("UniversalAnimationExamples", "Long animation progress: $value")
}
