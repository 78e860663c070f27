/*
 * Loads a person's avatar as an image job: loadImage waits briefly, then returns either a
 * small-size Success whose path is built from the person id or an Error, and handleSuccess passes
 * that path to the success callback. The id, URL and callbacks are fields read by both methods and
 * by label.
 */
package com.talvinex.hegemonlauncher.jobs.types

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

/**
 * Example concrete implementation for person avatar loading.
 */
class PersonAvatarLoadingJob : ImageLoadingJob() {
    
    private val TAG = "PersonAvatarLoadingJob"
    
    private var personId: Int = 0
    private var avatarUrl: String = ""
    private lateinit var onSuccess: (String) -> Unit
    private lateinit var onError: (String) -> Unit
    
    override suspend fun loadImage(): ImageResult {
        AppLogger.d(TAG, "Loading avatar for person $personId from: $avatarUrl")
        
        // Simulate avatar loading
        delay(300)
        
        // Only whether the URL is non-empty decides the outcome; with personId 42 and any
        // non-empty URL, the path is "loaded_avatar_42".
        return when {
            avatarUrl.isNotEmpty() -> {
                AppLogger.d(TAG, "Successfully loaded avatar for person $personId")
                ImageResult.Success(
                    imagePath = "loaded_avatar_$personId",
                    size = ImageSize.SMALL
                )
            }
            else -> {
                AppLogger.d(TAG, "Failed to load avatar for person $personId: Empty URL")
                ImageResult.Error("Empty avatar URL")
            }
        }
    }
    
    override fun handleSuccess(result: ImageResult.Success?) {
        AppLogger.d(TAG, "Person avatar loaded successfully for person $personId")
        // A null result counts as a failure, so each call runs exactly one of onSuccess or
        // onError.
        result?.let {
            onSuccess(it.imagePath)
        } ?: run {
            onError("Failed to process person avatar")
        }
    }
    
    override val label get() = "PersonAvatarLoading(personId=$personId, fragment=$fragment)"
}
