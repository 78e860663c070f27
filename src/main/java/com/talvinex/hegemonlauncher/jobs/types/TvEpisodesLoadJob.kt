/*
 * Loads the episodes of one season of a TV title from the repository as a low-priority, pausable
 * and cancellable content-load job. The list is written into a caller-supplied state flow that
 * observers can collect. Nothing is fetched until execute is called.
 */
package com.talvinex.hegemonlauncher.jobs.types

import com.talvinex.hegemonlauncher.jobs.Job
import com.talvinex.hegemonlauncher.jobs.JobPriority
import com.talvinex.hegemonlauncher.jobs.JobType
import com.talvinex.hegemonlauncher.model.Episode
import com.talvinex.hegemonlauncher.repository.MovieRepository
import kotlinx.coroutines.flow.MutableStateFlow

class TvEpisodesLoadJob(
    private val tvId: String,
    private val seasonNumber: Int,
    private val repository: MovieRepository,
    private val resultFlow: MutableStateFlow<List<Episode>>
) : Job() {
    
    private val TAG = "TvEpisodesLoadJob"
    
    override val type = JobType.CONTENT_LOAD
    override val priority = JobPriority.LOW
    override val fragment = "movie_detail"
    override val canBePaused = true
    override val canBeCancelled = true
    
    override suspend fun execute() {
        try {
            val episodes = repository.getEpisodes(seasonNumber, tvId)
            // Both branches store what the repository returned. An empty result therefore also
            // replaces any earlier episodes with an empty list.
            if (episodes.isNotEmpty()) {
                resultFlow.value = episodes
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
     * The label includes both the title id and the season, so episode loads for different seasons
     * can be told apart.
     */
    override val label: String get() {
        return "TvEpisodesLoad(tvId=$tvId, season=$seasonNumber)"
    }
}
