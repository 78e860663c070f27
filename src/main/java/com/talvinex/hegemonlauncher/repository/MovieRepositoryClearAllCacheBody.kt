/*
 * Removes the MOVIES_CACHE_KEY and LAST_CACHE_TIME_KEY entries from prefs together.
 */
package com.talvinex.hegemonlauncher.repository

internal suspend fun MovieRepository.clearAllCacheBody() {
    prefs.edit().remove(MovieRepository.MOVIES_CACHE_KEY).remove(MovieRepository.LAST_CACHE_TIME_KEY).apply()
}
