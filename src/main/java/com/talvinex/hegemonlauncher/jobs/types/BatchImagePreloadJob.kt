/*
 * Loads a list of image URLs one at a time, reports progress after each one and passes the number
 * of successes to a completion callback. loadImage writes the success count into the path of the
 * single ImageResult.Success it returns, and handleSuccess reads it back from that path. The
 * "batch_preload_<count>" format must therefore match in both methods.
 */
package com.talvinex.hegemonlauncher.jobs.types

import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Batch image preload job
 */
class BatchImagePreloadJob(
    private val imageUrls: List<String>,
    private val imageType: ImageType,
    fragmentId: String,
    private val onProgress: (Int, Int) -> Unit,
    private val onComplete: (Int) -> Unit
) : ImageLoadingJob(fragmentId) {
    private val TAG = "BatchImagePreloadJob"
    
    override suspend fun loadImage(): ImageResult.Success {
        AppLogger.d(TAG, "BatchImagePreloadJob", "Preloading ${imageUrls.size} images of type $imageType")
        
        var successCount = 0
        var errorCount = 0
        
        imageUrls.forEachIndexed { index, url ->
            try {
                AppLogger.d(TAG, "BatchImagePreloadJob", "Preloading image ${index + 1}/${imageUrls.size}: $url")
                
                // Simulate batch image preloading
                kotlinx.coroutines.delay(200) // Simulate network delay
                
                // Simulate success
                successCount++
                AppLogger.d(TAG, "BatchImagePreloadJob", "Image ${index + 1} preloaded successfully")
                
            } catch (e: kotlinx.coroutines.CancellationException) {
                // Cancellation is rethrown instead of being counted as a failure, so cancelling
                // the job stops the loop rather than moving on to the next URL.
                throw e
            } catch (e: Exception) {
                AppLogger.e(TAG, "BatchImagePreloadJob", "Failed to preload image ${index + 1}", e)
                errorCount++
            }
            
            // Report progress
            onProgress(index + 1, imageUrls.size)
        }
        
        AppLogger.d(TAG, "BatchImagePreloadJob", "Batch preloading completed: $successCount successful, $errorCount failed")
        
        // For example, if 4 of 5 URLs succeed, the path is "batch_preload_4"; the size is always
        // MEDIUM.
        return ImageResult.Success(
            "batch_preload_$successCount",
            ImageSize.MEDIUM
        )
    }
    
    override fun handleSuccess(result: ImageResult.Success?) {
        AppLogger.d(TAG, "BatchImagePreloadJob", "Batch image preload completed")
        
        // Parse success count from result
        var successCount = 0
        result?.let {
            // Takes the text after the last underscore, so "batch_preload_4" gives 4; a null
            // result or a non-numeric ending gives 0.
            successCount = it.imagePath.substringAfterLast("_").toIntOrNull() ?: 0
        }
        
        onComplete(successCount)
    }
    
    override val label: String get() {
        return "BatchImagePreload(count=${imageUrls.size}, type=$imageType, fragment=$fragment)"
    }
}
