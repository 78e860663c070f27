/*
 * Reports whether a movie's details are stored and still fresh, treating any lookup failure as not
 * cached.
 */
package com.talvinex.hegemonlauncher.cache

suspend fun MovieCacheManager.isMovieDetailsCached(movieId: String): Boolean {
    return try {
        var movieDetails = movieDao.getMovie(movieId)
        // An unprefixed id that misses is retried with the "tv_" prefix.
        if (movieDetails == null && !movieId.startsWith("tv_")) {
            movieDetails = movieDao.getMovie("tv_$movieId")
        }
        if (movieDetails == null) return false
        System.currentTimeMillis() - movieDetails.timestamp <= detailsCacheDuration
    } catch (e: Exception) {
        false
    }
}
