/*
 * Base for jobs that load one image. execute times the subclass's loadImage and passes a Success
 * to handleSuccess. It turns Error, NotFound and Timeout results into thrown exceptions after
 * logging them. Subclasses supply loadImage and handleSuccess, and must assign priority and type
 * before anything reads them. The constructor's fragment id, empty by default, is reported as
 * fragment.
 */
package com.talvinex.hegemonlauncher.jobs.types

import com.talvinex.hegemonlauncher.jobs.Job
import com.talvinex.hegemonlauncher.jobs.JobPriority
import com.talvinex.hegemonlauncher.jobs.JobType
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Image loading jobs
 * These jobs load and process images with specific priorities
 */
abstract class ImageLoadingJob(private val fragmentId: String = "") : Job() {
    private var TAG: String = "ImageLoadingJob"
    /**
     * These read-only mirrors of canBeCancelled and canBePaused follow any later change to those
     * flags.
     */
    val isCancellable: Boolean get() = canBeCancelled
    val isPausable: Boolean get() = canBePaused
    /**
     * Because these are lateinit, reading priority or type before a subclass assigns them throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var priority: JobPriority
    override lateinit var type: JobType
    override val fragment: String get() = fragmentId

    override var canBeCancelled: Boolean = false
    override var canBePaused: Boolean = false
    private var timeoutMs: Long = 0L

    // Suspend image loading
    abstract suspend fun loadImage(): ImageResult

    // Result handling
    abstract fun handleSuccess(success: ImageResult.Success?)

    // Loads the image and dispatches on the result type
    override suspend fun execute() {
        AppLogger.d(TAG, "Starting image loading: $label")

        // Any failure is logged in the catch and rethrown, so the caller still sees it. This
        // covers exceptions from loadImage or handleSuccess and those raised below for non-success
        // results, which are therefore logged twice.
        try {
            val startTime = System.currentTimeMillis()
            AppLogger.d(TAG, "Loading image: $label")

            val result = loadImage()

            // The duration covers only the loadImage call, in wall-clock milliseconds.
            val duration = System.currentTimeMillis() - startTime
            AppLogger.d(TAG, "Image loading took ${duration}ms: $label")

            // Handle result based on type
            when (result) {
                is ImageResult.Success -> {
                    AppLogger.d(TAG, "Image loading successful: $label")
                    handleSuccess(result)
                }

                is ImageResult.Error -> {
                    AppLogger.e(TAG, "Image loading failed: $label - ${result.message}")
                    throw Exception("Image loading failed: ${result.message}")
                }

                is ImageResult.NotFound -> {
                    AppLogger.e(TAG, "Image not found: $label")
                    throw Exception("Image not found")
                }

                is ImageResult.Timeout -> {
                    AppLogger.e(TAG, "Image loading timeout: $label")
                    throw Exception("Image loading timeout")
                }
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Failed to load image: $label - ${e.message}", e)
            throw e
        }
    }

    /**
     * The base implementation runs first, and the log line follows once the reference is cleared.
     */
    override fun clearCoroutineJob() {
        super.clearCoroutineJob()
        AppLogger.d(TAG, "Cleared coroutine job reference: $label")
    }
}
