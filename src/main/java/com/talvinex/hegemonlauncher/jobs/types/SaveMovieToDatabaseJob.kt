/*
 * Saves one movie's data as a database job: executeQuery logs the title and keys, waits, and
 * returns Success, and handleResult then calls onSuccess for a Success result or onError with a
 * fixed message otherwise. The movie map and callbacks are fields read by both methods and by
 * label.
 */
package com.talvinex.hegemonlauncher.jobs.types

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

/**
 * Example concrete implementation for database operations.
 */
class SaveMovieToDatabaseJob : DatabaseQueryJob() {
    
    private val TAG = "SaveMovieToDatabaseJob"
    
    private lateinit var movieData: Map<String, Any?>
    private lateinit var onSuccess: () -> Unit
    private lateinit var onError: (String) -> Unit
    
    override suspend fun executeQuery(): DatabaseResult<Unit> {
        AppLogger.d(TAG, "Saving movie to database: ${movieData["title"] ?: "Unknown"}")
        
        // Simulate database operation
        AppLogger.d(TAG, "Saving movie data keys: ${movieData.keys.joinToString()}")
        delay(200) // Simulate database write
        
        // Unlike the first log, this has no fallback, so a map without "title" logs "null" here
        // and in label.
        AppLogger.d(TAG, "Successfully saved movie: ${movieData["title"]}")
        return DatabaseResult.Success(Unit)
    }
    
    override fun handleResult(result: DatabaseResult<*>) {
        AppLogger.d(TAG, "Database save operation: ${if (result is DatabaseResult.Success<*>) "SUCCESS" else "ERROR"}")
        
        if (result is DatabaseResult.Success<*>) {
            onSuccess()
        } else {
            onError("Failed to save movie to database")
        }
    }
    
    override val label get() = "SaveMovieToDatabase(title=${movieData["title"]}, fragment=$fragment)"
}
