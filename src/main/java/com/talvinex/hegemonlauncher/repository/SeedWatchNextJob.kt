/*
 * Seeds Watch Next from movies when empty, then collects its id flow for as long as the job runs
 * and rebuilds the row after changes. Failures are logged.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged

internal class SeedWatchNextJob(private val repository: AndroidChannelRepository) {
    suspend operator fun invoke() {
        try {
            val watchNextRepository = repository.watchNextRepository
            watchNextRepository.seedFromMoviesIfEmpty()
            // Repeated identical lists are dropped, and a list is used only after 300 ms without a
            // newer one. collectLatest cancels a rebuild still running when new ids arrive.
            watchNextRepository.observeIds().distinctUntilChanged().debounce(300).collectLatest { ids ->
                repository.rebuildWatchNextFromIds(ids)
            }
        } catch (e: Exception) {
            AppLogger.e(repository.tag, "seedAndObserveWatchNext failed: ${e.message}")
        }
    }
}
