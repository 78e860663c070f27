/*
 * Enriches a slice of Trakt items with movie or show details, in batches, and returns the details
 * it could resolve. execute walks the slice batch by batch, and splits each batch into groups of
 * `concurrency` parallel lookups. Items that fail resolve to null and are dropped. Each batch's
 * movies go to onProgress, and the full list goes to onComplete and is returned. Cancellation and
 * pause are checked before each batch and after each group, and batches are spaced one second
 * apart.
 */
package com.talvinex.hegemonlauncher.jobs.types

import com.talvinex.hegemonlauncher.jobs.Job
import com.talvinex.hegemonlauncher.jobs.JobPriority
import com.talvinex.hegemonlauncher.jobs.JobType
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.service.traktservice.AggregatedItem
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import java.util.UUID

/**
 * Job that enriches Trakt items with movie details.
 */
class TraktEnrichmentJob(
    // Required data
    private val movieRepository: MovieRepository,
    private val items: List<AggregatedItem>,
    private val sourceList: String,
    private val fragmentId: String,

    // Optional data with defaults
    private val batchSize: Int = 25,
    private val concurrency: Int = 3,
    private val startIndex: Int = 0,
    private val endIndex: Int? = null,

    // Callbacks
    private val onProgress: (List<Movie>) -> Unit = { _ -> },
    private val onComplete: (List<MovieDetail>) -> Unit = { _ -> },
    private val onError: (String) -> Unit = { _ -> }
) : Job() {

    private val TAG = "TraktEnrichmentJob"

    override val type: JobType = JobType.BACKGROUND_SYNC
    override val priority: JobPriority = JobPriority.LOW
    // Reports the total item count, not the size of the startIndex..endIndex slice.
    override val label: String
        get() = "TraktEnrichment(items=${items.size}, batch=$batchSize)"

    override val fragment: String
        get() = fragmentId

    override suspend fun execute(): List<MovieDetail> {
        val end = endIndex ?: items.size
        // A null endIndex means the end of the list, and an endIndex past it is clamped, so
        // endIndex 100 with 40 items gives subList(startIndex, 40); a startIndex above that bound
        // still makes subList throw.
        val itemsToProcess = items.subList(startIndex, minOf(end, items.size))

        AppLogger.i(TAG, "Enriching ${itemsToProcess.size} of ${items.size} items")

        val allDetails = mutableListOf<MovieDetail>()

        try {
            // chunked needs batchSize above zero; 60 items with batchSize 25 give batches of 25,
            // 25 and 10.
            for (batch in itemsToProcess.chunked(batchSize)) {
                throwIfCancelled()
                checkPause()

                val batchResults = coroutineScope {
                    // awaitAll runs per group, so at most `concurrency` lookups are in flight; a
                    // batch of 25 with concurrency 3 runs as eight groups of 3, then one of 1, in
                    // order.
                    batch.chunked(concurrency).flatMap { chunk -> chunk.map { aggregatedItem ->
                        async {
                            try {
                                val isMovie = aggregatedItem.isMovie
                                val tmdbId = aggregatedItem.externalIds.tmdbId
                                val traktId = aggregatedItem.externalIds.traktId

                                if (isMovie) {
                                    // Movies without a TMDB id get a synthetic "trakt_" key
                                    val id = if (tmdbId.isNullOrEmpty()) {
                                        "trakt_" + (traktId ?: UUID.randomUUID().toString())
                                    } else {
                                        tmdbId
                                    }
                                    movieRepository.fetchMovieDetails(
                                        tmdbId = id,
                                        isMovie = true,
                                        source = MovieSource.TRAKT,
                                        sourceList = sourceList,
                                        knownExternalIds = aggregatedItem.externalIds
                                    )?.let { MovieDetail(movie = it) }
                                } else {
                                    // Shows use the bare Trakt id, with no "trakt_" prefix, and
                                    // pass it as the title argument.
                                    val id = if (tmdbId.isNullOrEmpty()) {
                                        traktId ?: UUID.randomUUID().toString()
                                    } else {
                                        tmdbId
                                    }
                                    movieRepository.getMovieDetailsForTitle(
                                        title = id,
                                        isMovie = false,
                                        source = MovieSource.TRAKT,
                                        sourceList = sourceList,
                                        knownExternalIds = aggregatedItem.externalIds,
                                        seasonNumber = aggregatedItem.seasonNumber,
                                        episodeNumber = aggregatedItem.episodeNumber,
                                        episodeTitle = aggregatedItem.episodeTitle
                                    )
                                }
                            } catch (e: Exception) {
                                // Any exception from a single item is logged and turned into null,
                                // so one bad item does not fail the batch or the job.
                                AppLogger.w(TAG, "Failed to enrich: ${e.message}")
                                null
                            }
                        }
                    }.awaitAll().also {
                            // Checking after each group lets cancel or pause take effect within a
                            // batch, not just between batches.
                            throwIfCancelled()
                            checkPause()
                        }
                    }
                }.filterNotNull()

                // Results keep item order; failed or unresolved items are simply missing.
                allDetails.addAll(batchResults)

                // onProgress gets only details whose movie is set, and is not called for a batch
                // with none.
                val movies = batchResults.mapNotNull { it.movie }
                if (movies.isNotEmpty()) {
                    onProgress(movies)
                }

                // Waits one second between batches but not after the final one.
                if (batch != itemsToProcess.chunked(batchSize).last()) {
                    delay(1000)
                }
            }

            // onComplete gets the same accumulated list that execute returns.
            onComplete(allDetails)
            AppLogger.i(TAG, "Enrichment complete: ${allDetails.size} items processed")
            return allDetails
        } catch (e: Exception) {
            AppLogger.e(TAG, "Enrichment failed: ${e.message}", e)
            // Falls back to "Unknown error" for a message-less exception, then rethrows so the
            // caller still sees the failure.
            onError(e.message ?: "Unknown error")
            throw e
        }
    }
}
