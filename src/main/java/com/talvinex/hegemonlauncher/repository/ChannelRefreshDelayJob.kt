/*
 * Waits 1.2 seconds, then logs the reload and dumps channels, programs and rows through
 * debugLogger, in that order. Any Throwable is caught and logged rather than rethrown.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.util.AppLogger

internal class ChannelRefreshDelayJob(private val repository: AndroidChannelRepository) {
    suspend operator fun invoke() {
        try {
            kotlinx.coroutines.delay(1200)
            AppLogger.d(repository.tag, "Executing full channel set reload (Delayed)")
            repository.debugLogger.dumpChannels()
            repository.debugLogger.dumpPrograms()
            repository.debugLogger.dumpRows()
        } catch (e: Throwable) {
            AppLogger.e(repository.tag, "Failed to queue channel refresh delay: ${e.message}")
        }
    }
}
