package com.talvinex.hegemonlauncher.service

import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.jobs.ContentLoadEvent
import com.talvinex.hegemonlauncher.jobs.JobEvent
import com.talvinex.hegemonlauncher.jobs.UnifiedJobManager
import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Service for managing content rows for the home screen.
 * Centralizes all business logic related to content rows and organizes content loading through jobs.
 */
class ContentRowService(
    private val movieRepository: MovieRepository,
    private val movieCacheManager: MovieCacheManager,
    private val traktViewModel: TraktViewModel
) : CoroutineScope by CoroutineScope(Dispatchers.Main + SupervisorJob()) {
    
    // Map of currently active loading jobs for deduplication
    private val activeLoadJobs = mutableMapOf<String, ActiveRowJob>()
    
    private val TAG = "ContentRowService"
    /**
     * Key shared by the event listener and every submitted job; clearRows unregisters and cancels
     * by this key.
     */
    private val FRAGMENT_ID = "content_rows_fragment"
    
    /**
     * Internal data class to track active row loading jobs
     */
    private data class ActiveRowJob(
        val jobId: String,
        val contentSource: ContentSource,
        val sourceId: String,
        val itemCount: Int
    )

    /**
     * Result state class for UI updates
     */
    data class ContentLoadResult(
        val rowId: String,
        val content: List<Movie>,
        val isLoading: Boolean,
        val error: String?
    )

    /**
     * Keyed by row id. Each update publishes a new map, so StateFlow collectors see a changed
     * value.
     */
    private val _loadingResults = MutableStateFlow<Map<String, ContentLoadResult>>(emptyMap())
    val loadingResults: StateFlow<Map<String, ContentLoadResult>> = _loadingResults.asStateFlow()

    // Track expected item counts per row
    private val expectedItemCounts: MutableMap<String, Int> = mutableMapOf()

    /**
     * The listener is registered once per instance. After clearRows unregisters it, job events no
     * longer reach these rows.
     */
    init {
        // Register job listener for fragment context
        val eventHandler: (JobEvent) -> Unit = { event: JobEvent -> handleJobEvent(event) }
        UnifiedJobManager.getInstance().registerJobEventListener(eventHandler, FRAGMENT_ID)
    }

    fun handleJobEvent(event: JobEvent) {
            // Handle all job event types on the service scope
            launch {
                // Runs on the Main dispatcher through the service scope. Under SupervisorJob, a
                // failing handler does not cancel the other handlers.
                when (event) {
                    is ContentLoadEvent.Started -> {
                        // A started load replaces the row's content with an empty list until the
                        // job finishes.
                        updateRowResult(event.rowId) { _ ->
                            ContentLoadResult(
                                rowId = event.rowId,
                                error = null,
                                content = emptyList(),
                                isLoading = true
                            )
                        }
                    }
                    is ContentLoadEvent.Success -> {
                        // Dropping the entry lets the next loadRow for this row submit a job
                        // instead of being skipped as a duplicate.
                        activeLoadJobs.remove(event.rowId)

                        // Get expected count, default to MAX_VALUE if not tracked
                        val expected = expectedItemCounts[event.rowId] ?: Int.MAX_VALUE
                        // With 20 expected and 20 loaded, the stored count is removed. With 15
                        // loaded, it stays. An untracked row compares against Int.MAX_VALUE.
                        val hasMore = event.loadedContent.size >= expected

                        updateRowResult(event.rowId) { current ->
                            ContentLoadResult(
                                rowId = event.rowId,
                                error = null,
                                content = event.loadedContent,
                                isLoading = false
                            )
                        }

                        // Clean up expected count for this row
                        if (hasMore) {
                            expectedItemCounts.remove(event.rowId)
                        }
                    }
                    is ContentLoadEvent.Error -> {
                        activeLoadJobs.remove(event.rowId)
                        // An error discards any content the row showed before.
                        updateRowResult(event.rowId) { _ ->
                            ContentLoadResult(
                                rowId = event.rowId,
                                error = event.error,
                                content = emptyList(),
                                isLoading = false
                            )
                        }
                    }
                    is ContentLoadEvent.Cancelled -> {
                        activeLoadJobs.remove(event.rowId)
                        updateRowResult(event.rowId) { _ ->
                            ContentLoadResult(
                                rowId = event.rowId,
                                error = null,
                                content = emptyList(),
                                isLoading = false
                            )
                        }
                    }
                    else -> { /* No-op for other events */ }
                }
            }
    }

    /**
     * Load content for a single row with deduplication logic
     * @param rowId Unique identifier for the row
     * @param rowTitle Display title for the row
     * @param contentSource Source type
     * @param sourceId ID of the content source
     * @param itemCount Maximum number of items to load
     */
    fun loadRow(
        rowId: String,
        rowTitle: String,
        contentSource: ContentSource,
        sourceId: String,
        itemCount: Int
    ) {
        // Check for duplicate request
        val existingJob = activeLoadJobs[rowId]
        // Only a job still tracked in activeLoadJobs counts as a duplicate.
        if (existingJob != null) {
            // Same source, id and count: the running job already covers the request. Any
            // difference cancels that job so the new one takes the row.
            if (existingJob.contentSource == contentSource &&
                existingJob.sourceId == sourceId &&
                existingJob.itemCount == itemCount
            ) {
                return // Skip duplicate request
            } else {
                // Cancel existing job
                UnifiedJobManager.getInstance().cancelJob(existingJob.jobId)
                activeLoadJobs.remove(rowId)
            }
        }

        // Mark the row as loading
        updateRowResult(rowId) { current ->
            ContentLoadResult(
                rowId = rowId,
                error = null,
                content = emptyList(),
                isLoading = true
            )
        }

        // Store expected item count for this row
        expectedItemCounts[rowId] = itemCount

        // A null job id leaves the row untracked, so a repeated identical call is not
        // deduplicated.
        val jobId = UnifiedJobManager.getInstance().submitContentLoadJob(
            rowId,
            rowTitle,
            contentSource,
            sourceId,
            itemCount,
            movieRepository,
            traktViewModel,
            movieCacheManager,
            FRAGMENT_ID
        )

        // Track the active job
        jobId?.let { id ->
            activeLoadJobs[rowId] = ActiveRowJob(
                jobId = id,
                contentSource = contentSource,
                sourceId = sourceId,
                itemCount = itemCount
            )
        }
    }

    /**
     * Update row content result
     */
    fun updateRowResult(
        rowId: String,
        transform: (ContentLoadResult?) -> ContentLoadResult
    ) {
        // Copy, transform and publish. Rows other than rowId are carried over unchanged.
        val currentResults = _loadingResults.value.toMutableMap()
        val currentResult = currentResults[rowId]
        // transform never receives null here: a missing row becomes an empty, non-loading result
        // with no error.
        currentResults[rowId] = transform(currentResult ?: ContentLoadResult(rowId, emptyList(), false, null))
        _loadingResults.value = currentResults

        // Row content summary for diagnostics
        try {
            val mapSummary = currentResults.mapValues { (_, res) -> res.content.size }
            currentResults.keys.joinToString()
            mapSummary.toString()
            currentResults.forEach { (_, res) ->
                if (res.content.isNotEmpty()) {
                    res.content.first()
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Clear all content rows
     */
    fun clearRows() {
        // The listener, the jobs, the duplicate tracking, the published results and the expected
        // counts are all dropped.
        UnifiedJobManager.getInstance().unregisterJobEventListener(FRAGMENT_ID)
        UnifiedJobManager.getInstance().cancelJobsForFragment(FRAGMENT_ID)
        activeLoadJobs.clear()
        expectedItemCounts.clear()
        _loadingResults.value = emptyMap()
    }

    /**
     * Loads the next page of a row: the same load as [loadRow], with the paging session as the
     * source id.
     */
    fun loadNextPage(rowId: String, rowTitle: String, contentSource: ContentSource, sessionId: String, itemCount: Int) =
        loadRow(rowId, rowTitle, contentSource, sessionId, itemCount)

    /** Forgets a row's result, running job and expected count, so its next load starts fresh. */
    fun invalidateRow(rowId: String) {
        activeLoadJobs.remove(rowId)?.let { UnifiedJobManager.getInstance().cancelJob(it.jobId) }
        expectedItemCounts.remove(rowId)
        removeRow(rowId)
    }

    /**
     * Remove content for a specific row
     */
    fun removeRow(rowId: String) {
        // A job still running for this row is not cancelled, and its next event adds the row back
        // through updateRowResult.
        val currentResults = _loadingResults.value.toMutableMap()
        currentResults.remove(rowId)
        _loadingResults.value = currentResults
    }
}
