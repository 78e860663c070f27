/*
 * Passes the given progress value, labelled as movie animation progress, to AppLogger.d.
 */
package com.talvinex.hegemonlauncher.jobs.animation

import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun wrapExistingMovieAnimationIdCoroutine(value: Float) {
    AppLogger.d("UniversalAnimationExamples", "Movie animation progress: $value")
}
