/*
 * Loads content similar to one title from MovieRepository and publishes it through two
 * caller-owned state flows. isMovie is passed through to the repository unchanged. loadingFlow
 * stays true for the duration of execute, and resultFlow receives the loaded list. Failures other
 * than cancellation leave resultFlow holding an empty list, so observers see no results rather
 * than an error. The job declares itself pausable and cancellable at medium priority and is tied
 * to the movie_detail fragment.
 */
package com.talvinex.hegemonlauncher.jobs.types

import com.talvinex.hegemonlauncher.jobs.Job
import com.talvinex.hegemonlauncher.jobs.JobPriority
import com.talvinex.hegemonlauncher.jobs.JobType
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Job for loading similar content
 */
class SimilarContentLoadJob(
    private val movieId: String,
    private val isMovie: Boolean,
    private val repository: MovieRepository,
    private val resultFlow: MutableStateFlow<List<Any>>,
    private val loadingFlow: MutableStateFlow<Boolean>
) : Job() {

    override val type: JobType = JobType.CONTENT_LOAD
    override val priority: JobPriority = JobPriority.MEDIUM
    override val canBePaused: Boolean = true
    override val canBeCancelled: Boolean = true
    override val fragment: String = "movie_detail"

    private val TAG = "SimilarContentLoadJob"

    override suspend fun execute() {
        try {
            AppLogger.i(TAG, "ðŸ”„ [Job] Loading similar content for: $movieId")
            // Set before the repository call so observers can show progress while it runs. The
            // finally block resets it on every exit path, including cancellation.
            loadingFlow.value = true

            // Load similar content
            val similarContent = repository.getSimilarContent(movieId, isMovie)

            // Either way resultFlow ends up holding an empty list or the repository's list, so
            // this split only changes which line is logged.
            if (similarContent.isNotEmpty()) {
                AppLogger.i(TAG, "âœ… [Job] Loaded ${similarContent.size} similar items")
                resultFlow.value = similarContent
            } else {
                AppLogger.i(TAG, "âš ï¸ [Job] No similar content found")
                resultFlow.value = emptyList()
            }

        } catch (e: CancellationException) {
            // Rethrown so that cancellation propagates to the coroutine. CancellationException is
            // itself an Exception, so without this clause the generic handler below would swallow
            // it.
            throw e
        } catch (e: Exception) {
            // Every other Exception lands here, and the result ends up
            // as an empty list.
            AppLogger.e(TAG, "âŒ [Job] Failed to load similar content: ${e.message}")
            // Set empty results on error
            resultFlow.value = emptyList()
        } finally {
            loadingFlow.value = false
        }
    }

    override val label: String get() {
        return "SimilarContentLoad(id=$movieId, isMovie=$isMovie)"
    }
}
