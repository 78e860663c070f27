package com.talvinex.hegemonlauncher.cache

import com.talvinex.hegemonlauncher.database.MovieEntity
import com.talvinex.hegemonlauncher.util.AppLogger
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.sync.withPermit

internal suspend fun MovieCacheManager.enrichSkeletonEntity(
    entity: MovieEntity,
    failedCount: AtomicInteger,
    enrichedCount: AtomicInteger
) {
    try {
        // The permit covers only the enrichment call; the counters are updated after it is
        // released.
        val enriched = skeletonEnrichPermits.withPermit {
            enrichOneSkeleton(entity)
        }
        if (enriched) {
            enrichedCount.incrementAndGet()
        } else {
            failedCount.incrementAndGet()
        }
    } catch (e: CancellationException) {
        // Rethrown so that cancellation ends the job instead of counting as a failure.
        throw e
    } catch (e: Exception) {
        failedCount.incrementAndGet()
        AppLogger.w(logTag, "Failed to enrich ${entity.movieId}: ${e.message}")
    } finally {
        // Runs on every outcome, cancellation included, so the in-flight mark never outlives this
        // attempt.
        skeletonEnrichInFlight.remove(entity.movieId)
    }
}
