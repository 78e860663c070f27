package com.talvinex.hegemonlauncher.cache

suspend fun MovieCacheManager.isListExpired(): Boolean {
    // Only a null result means expired. An empty list does not, and exceptions propagate.
    val movies = getMovieListFromSlm(
        slmId = null
    )
    if (movies == null) {
        return true
    }
    return false
}
