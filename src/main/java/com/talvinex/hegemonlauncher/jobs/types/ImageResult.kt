/*
 * These are the four outcomes of an image load; only Success carries a path and size.
 */
package com.talvinex.hegemonlauncher.jobs.types

/**
 * Result of image loading
 */
sealed class ImageResult {
    data class Success(val imagePath: String, val size: ImageSize) : ImageResult()
    data class Error(val message: String) : ImageResult()
    object NotFound : ImageResult()
    object Timeout : ImageResult()
}
