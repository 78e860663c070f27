/*
 * Warms the image cache for a detail's backdrop. It only acts when the detail and its backdrop
 * path are present and non-blank and the preloader is initialized. It then requests a
 * high-priority preload on the IO dispatcher and ignores any failure.
 */
package com.talvinex.hegemonlauncher.ui.components

import com.talvinex.hegemonlauncher.imagepreloader.ImagePreloader
import com.talvinex.hegemonlauncher.imagepreloader.PreloadPriority
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.withContext

@Suppress("NestedBlockDepth", "SwallowedException", "TooGenericExceptionCaught")
internal suspend fun preloadDetailBackdrop(detailsToShow: MovieDetail?) {
    val backdropPath = detailsToShow?.backdropPath ?: return
    if (backdropPath.isBlank()) return

    // When the preloader is not initialized, the call does nothing and requireInstance is never
    // reached.
    if (ImagePreloader.isInitialized()) {
        withContext(AppDispatchers.IO) {
            try {
                ImagePreloader.requireInstance()
                    .preload(backdropPath, PreloadPriority.HIGH)
            } catch (e: Throwable) {
                // Initialization or preload failures are non-fatal.
            }
        }
    }

}
