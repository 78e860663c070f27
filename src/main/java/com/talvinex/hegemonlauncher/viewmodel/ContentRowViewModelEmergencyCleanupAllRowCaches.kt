/*
 * Force-cleans the movie caches of each row the repository currently holds, logging the start and
 * the end. Any exception stops the loop early and is only logged.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun ContentRowViewModel.emergencyCleanupAllRowCaches() {
    try {
        AppLogger.d(TAG, "Curățare de urgență pentru toate rândurile")
        val rows = contentRowRepository.contentRows.value
        for (row in rows) {
            movieCacheManager.forceCleanAllCachesForRow(row.id)
        }
        AppLogger.d(TAG, "Curățare de urgență completă pentru toate rândurile")
    } catch (e: Exception) {
        AppLogger.e(TAG, "Eroare la curățarea de urgență: ${e.message}")
    }
}
