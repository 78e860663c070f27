package com.talvinex.hegemonlauncher.repository

/**
 * Returns cacheManager's result and leaves the prefs cache keys untouched.
 */
private suspend fun MovieRepository.`clearMovieCache$body`(): Boolean = cacheManager.clearAllCache()
