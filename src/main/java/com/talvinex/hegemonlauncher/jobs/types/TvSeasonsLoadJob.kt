/*
 * Fetches the full season list of a TV title through the repository as a medium-priority
 * content-load job and stores it in a shared state flow. The flow is only written after a
 * successful fetch, so an exception leaves the previous value in place.
 */
package com.talvinex.hegemonlauncher.jobs.types

import com.talvinex.hegemonlauncher.jobs.Job
import com.talvinex.hegemonlauncher.jobs.JobPriority
import com.talvinex.hegemonlauncher.jobs.JobType
import com.talvinex.hegemonlauncher.model.Season
import com.talvinex.hegemonlauncher.repository.MovieRepository
import kotlinx.coroutines.flow.MutableStateFlow

class TvSeasonsLoadJob(
    private val tvId: String,
    private val repository: MovieRepository,
    private val resultFlow: MutableStateFlow<List<Season>>
) : Job() {
    
    private val TAG = "TvSeasonsLoadJob"
    
    override val type = JobType.CONTENT_LOAD
    override val priority = JobPriority.MEDIUM
    override val fragment = "movie_detail"
    override val canBePaused = true
    override val canBeCancelled = true
    
    override suspend fun execute() {
        try {
            val seasons = repository.getSeasons(tvId)
            // An empty season list still overwrites the flow, so stale seasons are cleared rather
            // than kept.
            if (seasons.isNotEmpty()) {
                resultFlow.value = seasons
            } else {
                resultFlow.value = emptyList()
            }
        } catch (e: Exception) {
            // Exceptions, including cancellation, propagate to the job runner; resultFlow keeps
            // its previous value.
            throw e
        }
    }
    
    /**
     * Only the title id appears here because one call loads every season.
     */
    override val label: String get() {
        return "TvSeasonsLoad(tvId=$tvId)"
    }
}
