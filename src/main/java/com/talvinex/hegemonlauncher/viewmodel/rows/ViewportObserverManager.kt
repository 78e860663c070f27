package com.talvinex.hegemonlauncher.viewmodel.rows

import com.talvinex.hegemonlauncher.model.Movie
import kotlinx.coroutines.Job

import java.util.concurrent.ConcurrentHashMap

/**
 * Tracks which movies are currently visible and cancels observer jobs for non-visible ones.
 */
class ViewportObserverManager {
    private val TAG = "ViewportObserverMgr"

    // Track visible movie IDs with their last active timestamp
    private val visibleMovieIds = ConcurrentHashMap<String, Long>()

    // Active observer jobs for cancellation
    private val activeObserverJobs = ConcurrentHashMap<String, Job>()

    // Callback for movie updates.
    private var onMovieUpdated: ((Movie, Movie) -> Unit)? = null

    /**
     * Mark a movie as visible, updating its timestamp.
     */
    fun markMovieVisible(movieId: String) {
        // The value is the wall-clock time of the last mark. Only the key's presence is read in
        // this class.
        visibleMovieIds[movieId] = System.currentTimeMillis()
    }

    // Visible row ids with the time they were last reported visible
    private val visibleRowIds = ConcurrentHashMap<String, Long>()

    /**
     * Mark a row as visible, updating its timestamp.
     */
    fun markRowVisible(rowId: String) {
        visibleRowIds[rowId] = System.currentTimeMillis()
    }

    /**
     * Register an observer job for a movie.
     */
    fun registerObserverJob(movieId: String, job: Job) {
        // A later job for the same id replaces the stored one. Only the stored job is cancelled by
        // removeMovie or clearAll.
        activeObserverJobs[movieId] = job
    }

    /**
     * Remove a movie from tracking.
     * Cancels its observer job if it's no longer visible.
     */
    fun removeMovie(movieId: String) {
        visibleMovieIds.remove(movieId)

        // Keep the job if the movie was marked visible again in the meantime
        if (!visibleMovieIds.containsKey(movieId)) {
            activeObserverJobs.remove(movieId)?.cancel()
        }
    }

    /**
     * Clear all tracking data and cancel all observer jobs.
     */
    fun clearAll() {
        activeObserverJobs.values.forEach { job ->
            try {
                job.cancel()
            } catch (e: Exception) {
                // Keep cancelling the remaining jobs.
            }
        }
        activeObserverJobs.clear()
        visibleMovieIds.clear()
    }

    /**
     * Get the number of active observer jobs.
     */
    fun getActiveObserverCount(): Int {
        // Completed jobs still count until removeMovie or clearAll removes them.
        return activeObserverJobs.size
    }

    /**
     * Check if a movie has a registered observer job.
     */
    fun hasObserver(movieId: String): Boolean = activeObserverJobs.containsKey(movieId)

    /**
     * Check if a movie is currently tracked as visible.
     */
    fun isMovieVisible(movieId: String): Boolean {
        return visibleMovieIds.containsKey(movieId)
    }
}
