/*
 * Stops the spotlight's background work when its DisposableEffect leaves composition: dispose
 * halts auto-cycling, then resets image preloading, then cancels data-loading jobs, all on the job
 * objects passed in at construction.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.runtime.DisposableEffectResult
import com.talvinex.hegemonlauncher.jobs.animation.SpotlightAutoCycleJob
import com.talvinex.hegemonlauncher.jobs.animation.SpotlightDataLoadJob
import com.talvinex.hegemonlauncher.jobs.animation.SpotlightImagePreloadJob

/**
 * 自动轮播清理组件
 */
class AutoCycleDisposable(
    private val autoCycleJob: SpotlightAutoCycleJob,
    private val imagePreloadJob: SpotlightImagePreloadJob,
    private val dataLoadJob: SpotlightDataLoadJob
) : DisposableEffectResult {
    override fun dispose() {
        autoCycleJob.stopAutoCycle()
        imagePreloadJob.reset()
        dataLoadJob.cancelJobs()
    }
}
