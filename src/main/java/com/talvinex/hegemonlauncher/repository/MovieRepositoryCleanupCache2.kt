package com.talvinex.hegemonlauncher.repository

private suspend fun MovieRepository.`cleanupCache$body`() {
    // Drops only expired entries; clearMovieCache wipes the whole cache manager instead.
    cacheManager.clearExpiredCache()
}
