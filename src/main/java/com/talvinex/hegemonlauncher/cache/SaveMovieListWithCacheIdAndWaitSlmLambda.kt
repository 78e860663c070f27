package com.talvinex.hegemonlauncher.cache

import com.talvinex.hegemonlauncher.util.AppLogger

internal class SaveMovieListWithCacheIdAndWaitSlmLambda(
    private val manager: MovieCacheManager,
    private val cacheId: String,
    private val finalIds: List<String>,
    private val listType: String,
) {
    suspend operator fun invoke() {
        try {
            manager.getSlm().save(cacheId, listType, finalIds)
            AppLogger.d(manager.logTag, "Saved '$cacheId' to SLM ✓")
        } catch (e: Exception) {
            AppLogger.e(manager.logTag, "SLM save FAILED for '$cacheId': ${e.message}")
            // Unlike the per-movie saves, this failure is rethrown so the caller sees it.
            // Cancellation is also caught here, logged as a failure and rethrown.
            throw e
        }
    }
}
