/*
 * Builds the Watch Next Hegemon row once: it seeds Watch Next from movies when empty, reads the
 * current ids a single time, rebuilds the row from them and logs the count. Failures are only
 * logged.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.util.AppLogger

internal class BuildWatchNextHegemonRowJob(private val repository: AndroidChannelRepository) {
    suspend operator fun invoke() {
        try {
            val watchNextRepository = repository.watchNextRepository
            // Seeding runs before the read, so an empty store yields the seeded ids rather than an
            // empty row.
            watchNextRepository.seedFromMoviesIfEmpty()
            val ids = watchNextRepository.getIdsOnce()
            repository.rebuildWatchNextFromIds(ids)
            AppLogger.d(repository.tag, "Built Watch Next Hegemon row with ${ids.size} items")
        } catch (e: Exception) {
            AppLogger.e(repository.tag, "Failed to build Watch Next Hegemon row: ${e.message}")
        }
    }
}
