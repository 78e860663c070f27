/*
 * Resumes the spotlight auto-cycle job when the tab becomes visible and pauses it when the tab is
 * hidden.
 */
package com.talvinex.hegemonlauncher.ui.components

import com.talvinex.hegemonlauncher.jobs.animation.SpotlightAutoCycleJob

private fun applyTabVisibility(isTabVisible: Boolean, autoCycleJob: SpotlightAutoCycleJob) {
    if (isTabVisible) autoCycleJob.resumeCycle() else autoCycleJob.pauseCycle()
}
