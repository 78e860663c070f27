/*
 * Reconciles bound channels twice after resume, labelling each pass with its timing.
 */
package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.repository.AndroidChannelRepository

/**
 * Channel reconciliation passes 6 s and 25 s after resume.
 */
internal suspend fun delayedResumeChannelRefresh(activity: MainActivity) {
    val repository = AndroidChannelRepository.getInstance(activity)
    kotlinx.coroutines.delay(6_000L)
    repository.maybeReconcileBoundChannels("onResume")
    // 6 s + 19 s = 25 s after resume, matching the second pass's label.
    kotlinx.coroutines.delay(19_000L)
    repository.maybeReconcileBoundChannels("onResume+25s")
}
