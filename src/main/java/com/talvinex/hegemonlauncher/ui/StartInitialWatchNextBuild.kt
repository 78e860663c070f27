package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.repository.AndroidChannelRepository
import com.talvinex.hegemonlauncher.repository.performInitialWatchNextBuild

/**
 * Deferred initial watch-next build, 3 s after start.
 */
internal suspend fun startInitialWatchNextBuild(activity: MainActivity) {
    // The build runs 3 s after start; failures are swallowed and never retried.
    kotlinx.coroutines.delay(3000)
    try {
        val channelRepo = AndroidChannelRepository.getInstance(activity)
        channelRepo.performInitialWatchNextBuild()
        // From then on the row follows the Watch Next table (the player's progress, the trackers' syncs).
        channelRepo.seedAndObserveWatchNext()
    } catch (e: Exception) {
    }
}
