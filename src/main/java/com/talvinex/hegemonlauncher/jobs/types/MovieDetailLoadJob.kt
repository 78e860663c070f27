/*
 * Loads the details for one movie or title through the repository and publishes the outcome to
 * three state flows: result, loading and error. The isMovie flag picks the repository call. On
 * success it publishes the details, clears the error and drops loading, then writes the details to
 * the cache and publishes them again. A null result sets a fixed error message, and other
 * exceptions put their message in the error flow. Cancellation resets loading and is rethrown.
 */
package com.talvinex.hegemonlauncher.jobs.types

import kotlinx.coroutines.flow.MutableStateFlow

import com.talvinex.hegemonlauncher.jobs.Job
import com.talvinex.hegemonlauncher.jobs.JobPriority
import com.talvinex.hegemonlauncher.jobs.JobType
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.repository.MovieRepository

import java.util.concurrent.CancellationException

class MovieDetailLoadJob(
    private val movieId: String,
    private val isMovie: Boolean,
    private val repository: MovieRepository,
    private val resultFlow: MutableStateFlow<MovieDetail?>,
    private val loadingFlow: MutableStateFlow<Boolean>,
    private val errorFlow: MutableStateFlow<String?>
) : Job() {
    
    private val fragmentId = "movie_detail"
    private val TAG = "MovieDetailLoadJob"
    
    override val type = JobType.CONTENT_LOAD
    override val priority = JobPriority.HIGH
    override val canBeCancelled = true
    override val canBePaused = false
    
    override suspend fun execute() {
        try {
            // Loading is raised before the fetch, and every exit path below sets it back to false.
            loadingFlow.value = true
            
            // When isMovie is false the id goes to getMovieDetailsForTitle alone; when it is true
            // it goes to getMovieDetails with isMovie = true.
            val movieDetail = if (!isMovie) {
                repository.getMovieDetailsForTitle(movieId)
            } else {
                // Movie
                repository.getMovieDetails(
                    movieId = movieId,
                    isMovie = true
                )
            }
            
            if (movieDetail != null) {
                resultFlow.value = movieDetail
                errorFlow.value = null
                // Loading turns false before saveMovieDetail runs, so observers already see the
                // loaded state while the cache write is in progress.
                loadingFlow.value = false
                try {
                    // `also` returns movieDetail itself, so savedDetail is the same object that
                    // was handed to saveMovieDetail.
                    val savedDetail = movieDetail.also { repository.cacheManager.saveMovieDetail(it) }
                    if (savedDetail != null) {
                        resultFlow.value = savedDetail
                    }
                } catch (e: CancellationException) {
                    // Cancellation is rethrown here so the generic catch below does not swallow
                    // it; the outer handler then clears loading again.
                    throw e
                } catch (e: Exception) {
                    // The already published details stay when this step fails
                }
            } else {
                errorFlow.value = "Failed to load movie details"
                loadingFlow.value = false
            }
        } catch (e: CancellationException) {
            // This catch must come before the Exception catch because CancellationException is a
            // subclass of Exception.
            loadingFlow.value = false
            throw e
        } catch (e: Exception) {
            // An exception without a message leaves the error flow at null.
            errorFlow.value = e.message
            loadingFlow.value = false
        }
        
    }
    
    override val fragment: String get() = fragmentId
    
    override val label: String get() = "MovieDetailLoad(id=$movieId, isMovie=$isMovie)"
}
