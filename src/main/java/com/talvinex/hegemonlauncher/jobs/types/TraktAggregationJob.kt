/*
 * Runs a Trakt movie discovery flow to completion, streaming each non-empty batch to two progress
 * callbacks and accumulating every item. When the flow ends, onComplete gets the movies from all
 * collected items and the raw items become the job result. Any exception is reported to onError
 * and then rethrown so the job still fails.
 */
package com.talvinex.hegemonlauncher.jobs.types

import com.talvinex.hegemonlauncher.jobs.Job
import com.talvinex.hegemonlauncher.jobs.JobPriority
import com.talvinex.hegemonlauncher.jobs.JobType
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.service.traktservice.AggregatedItem
import com.talvinex.hegemonlauncher.service.traktservice.TraktMovie
import com.talvinex.hegemonlauncher.util.AppLogger

class TraktAggregationJob(
    private val traktService: TraktService,
    private val criterionType: String,
    private val criterionValue: String,
    private val targetCount: Int,
    private val pageSize: Int,
    private val requireTmdbId: Boolean,
    private val onProgressAggregated: (List<AggregatedItem>) -> Unit,
    private val onComplete: (List<TraktMovie>) -> Unit,
    private val onError: (String) -> Unit,
    private val onProgress: (List<TraktMovie>) -> Unit,
    private val fragmentId: String
) : Job() {
    
    override val type: JobType = JobType.BACKGROUND_SYNC
    override val priority: JobPriority = JobPriority.LOW
    private var TAG = ""

    override val label: String
        get() = "TraktAggregation(${criterionType}=${criterionValue}, target=$targetCount)"

    override val fragment: String
        get() = fragmentId
    
    override suspend fun execute(): Any {
        AppLogger.d(TAG, "Starting Trakt aggregation: $criterionType=$criterionValue, target=$targetCount")
        
        return try {
            val collectedItems = mutableListOf<AggregatedItem>()
            
            traktService.discoverMovies(
                criterionType,
                criterionValue,
                targetCount,
                pageSize,
                requireTmdbId
            ).collect { progress ->
                throwIfCancelled()
                // Cancellation and pause are checked once per emitted batch, before that batch is
                // recorded or forwarded.
                checkPause()
                
                if (progress.items.isNotEmpty()) {
                    // Items without a movie are kept here, so the returned list can be longer than
                    // what onProgress and onComplete receive.
                    collectedItems.addAll(progress.items)
                    
                    onProgressAggregated.invoke(progress.items)
                    
                    val movies = progress.items.mapNotNull { it.movie }
                    if (movies.isNotEmpty()) {
                        onProgress.invoke(movies)
                    }
                }
            }
            
            // Example: batches of 3 and 2 items where one item has no movie give onComplete 4
            // movies, while the job returns all 5 items.
            onComplete.invoke(collectedItems.mapNotNull { it.movie })
            
            AppLogger.d(TAG, "Completed Trakt aggregation: collected ${collectedItems.size} items")
            collectedItems
            
        } catch (e: Exception) {
            AppLogger.e(TAG, "Failed Trakt aggregation: ${e.message}")
            // CancellationException is an Exception, so cancellation also reaches onError here
            // before being rethrown; a null message becomes "Unknown error".
            onError.invoke(e.message ?: "Unknown error")
            throw e
        }
    }

}
