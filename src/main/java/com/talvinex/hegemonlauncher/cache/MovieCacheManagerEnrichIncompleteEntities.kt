package com.talvinex.hegemonlauncher.cache

import com.talvinex.hegemonlauncher.database.MovieEntity

/**
 * Incomplete entities take the same enrichment path as skeleton movies.
 */
internal suspend fun MovieCacheManager.enrichIncompleteEntities(incompleteEntities: List<MovieEntity>) {
    enrichSkeletonMovies(incompleteEntities)
}
