package com.talvinex.hegemonlauncher.repository

internal suspend fun MovieRepository.clearAllCacheBody() {
    // Both keys are removed together so no timestamp outlives its list.
    prefs.edit().remove(MOVIES_CACHE_KEY).remove(LAST_CACHE_TIME_KEY).apply()
}
