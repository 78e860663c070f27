/*
 * Suspends for 100 ms, then reads job stats from the UnifiedJobManager instance. It keeps only the
 * active jobs whose type is FOCUS_ANIMATION and passes a summary line, followed by one line per
 * matching job id, to AppLogger.d.
 */
package com.talvinex.hegemonlauncher.jobs.animation

import com.talvinex.hegemonlauncher.jobs.JobType
import com.talvinex.hegemonlauncher.jobs.UnifiedJobManager
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

internal suspend fun demonstrateUnifiedJobIntegrationCoroutine() {
    delay(100)
    
    // Check system stats
    val stats = UnifiedJobManager.getInstance().getJobStats()
    
    // Find all focus animations
    val focusAnimations = UnifiedJobManager.getInstance().getActiveJobList().filter { it.type == JobType.FOCUS_ANIMATION }
    
    AppLogger.d("UniversalAnimationExamples", "Job stats: $stats, focus animations: ${focusAnimations.size}")
    // Runs zero times when no active job is a focus animation; the summary line above then reports
    // 0.
    for (job in focusAnimations) {
        AppLogger.d("UniversalAnimationExamples", "Focus animation job: ${job.id}")
    }
}
