package com.talvinex.hegemonlauncher.cache

import com.talvinex.hegemonlauncher.database.MovieEntity

/**
 * Skeleton entities use the same enrichment as incomplete entities.
 */
internal suspend fun MovieCacheManager.enrichSkeletonEntities(skeletonEntities: List<MovieEntity>) {
    enrichSkeletonMovies(skeletonEntities)
}
