/*
 * Preloads images for a selected content item on the IO dispatcher in two phases. First, if the
 * preloader is initialized, it preloads the item's own non-blank backdrop at high priority and
 * poster at medium priority. Then it looks up cached data for the item's id and preloads that
 * backdrop at high priority. Only the second phase is inside the catch, so a failure there is
 * dropped while a failure in the first phase reaches the caller.
 */
package com.talvinex.hegemonlauncher.ui.components

import android.content.Context
import com.talvinex.hegemonlauncher.imagepreloader.ImagePreloader
import com.talvinex.hegemonlauncher.imagepreloader.PreloadPriority
import com.talvinex.hegemonlauncher.model.ContentItem
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.withContext

@Suppress("SwallowedException", "TooGenericExceptionCaught")
internal suspend fun preloadSelectedContent(
    selectedContentItem: ContentItem,
    context: Context,
) {
    withContext(AppDispatchers.IO) {
        if (ImagePreloader.isInitialized()) {
            val preloader = ImagePreloader.requireInstance()
            selectedContentItem.backdropPath
                ?.takeIf { it.isNotBlank() }
                ?.let { preloader.preload(it, PreloadPriority.HIGH) }
            selectedContentItem.posterPath
                ?.takeIf { it.isNotBlank() }
                ?.let { preloader.preload(it, PreloadPriority.MEDIUM) }
        }

        try {
            val movieRepository = MovieRepository(context.applicationContext)
            // A null result or a blank backdrop skips the extra preload, and initialization is
            // checked again before the preloader is used.
            val detail = movieRepository.getCachedList(selectedContentItem.id)
            detail?.backdropPath
                ?.takeIf { it.isNotBlank() }
                ?.let { backdropPath ->
                    if (ImagePreloader.isInitialized()) {
                        ImagePreloader.requireInstance()
                            .preload(backdropPath, PreloadPriority.HIGH)
                    }
                }
        } catch (e: Throwable) {
            // Keeping details is best-effort.
        }

    }
}
