/*
 * Produces a poster result for one movie after a 500 ms delay and passes it to the success or
 * error callback. loadImage returns Success with a path built from the movie id and the requested
 * size when the poster URL is non-empty, and Error otherwise. handleSuccess maps a null success to
 * onError. All fields are lateinit and must be set before use.
 */
package com.talvinex.hegemonlauncher.jobs.types

import kotlinx.coroutines.delay

/**
 * Image loading job for movie posters
 * Extends ImageLoadingJob with movie-specific logic
 */
class MoviePosterLoadingJob : ImageLoadingJob() {
    private lateinit var movieId: String
    private lateinit var posterUrl: String
    private lateinit var imageSize: ImageSize
    private lateinit var onSuccess: (imagePath: String) -> Unit
    private lateinit var onError: (error: String) -> Unit
    private lateinit var TAG: String
    
    override suspend fun loadImage(): ImageResult {
        // Simulates the loading process
        delay(500) // Simulate network delay
        
        // Only emptiness is checked here; for example, movieId "42" yields the path
        // "loaded_poster_42".
        return if (posterUrl.isNotEmpty()) {
            ImageResult.Success("loaded_poster_$movieId", imageSize)
        } else {
            ImageResult.Error("Empty poster URL")
        }
    }
    
    override fun handleSuccess(success: ImageResult.Success?) {
        if (success != null) {
            onSuccess(success.imagePath)
        } else {
            // A null success goes to the error callback with a fixed message.
            onError("Failed to process movie poster")
        }
    }
    
    override val label: String get() = "MoviePosterLoading(movieId=$movieId, size=$imageSize, fragment=$fragment)"
}
