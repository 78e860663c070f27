package com.talvinex.hegemonlauncher.repository

private suspend fun MovieRepository.`clearAllCache$body`() {
    // Both keys are removed together so no timestamp outlives its list.
    prefs.edit().remove(MOVIES_CACHE_KEY).remove(LAST_CACHE_TIME_KEY).apply()
}
