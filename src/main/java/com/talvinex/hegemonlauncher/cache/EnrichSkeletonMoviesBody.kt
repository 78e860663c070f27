package com.talvinex.hegemonlauncher.cache

import com.talvinex.hegemonlauncher.database.MovieEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

private fun CoroutineScope.enrichSkeletonMoviesBody(
    manager: MovieCacheManager,
    todo: List<MovieEntity>,
    failedCount: AtomicInteger,
    enrichedCount: AtomicInteger
) {
    // One child coroutine per entity, with the permits in enrichSkeletonEntity capping how many
    // enrich at once. An empty list launches nothing.
    todo.forEach { entity ->
        launch {
            manager.enrichSkeletonEntity(entity = entity, failedCount = failedCount, enrichedCount = enrichedCount)
        }
    }
}
