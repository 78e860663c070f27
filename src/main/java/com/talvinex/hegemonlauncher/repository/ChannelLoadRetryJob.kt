/*
 * Waits two seconds, then checks whether the repository's cachedChannels is still null or empty.
 * If so, it logs a warning and dumps channels and programs through debugLogger. Any exception is
 * logged, not rethrown.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.util.AppLogger

internal class ChannelLoadRetryJob(private val repository: AndroidChannelRepository) {
    suspend operator fun invoke() {
        try {
            kotlinx.coroutines.delay(2000)
            val currentChannels = repository.cachedChannels
            if (currentChannels.isNullOrEmpty()) {
                AppLogger.w(repository.tag, "Channel set still empty after initial load, triggering retry")
                repository.debugLogger.dumpChannels()
                repository.debugLogger.dumpPrograms()
            }
        } catch (e: Exception) {
            AppLogger.e(repository.tag, "Failed to queue channel load retry: ${e.message}")
        }
    }
}
