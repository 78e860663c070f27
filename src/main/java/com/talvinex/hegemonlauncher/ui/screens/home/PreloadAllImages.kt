/*
 * Starts one async preload per URL in the given scope and suspends until every one finishes;
 * awaitAll rethrows the first failure.
 */
package com.talvinex.hegemonlauncher.ui.screens.home

import com.talvinex.hegemonlauncher.imagepreloader.ImagePreloader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun preloadAllImages(
    scope: CoroutineScope,
    urlsToPreload: List<String>,
    preloader: ImagePreloader
) {
    urlsToPreload.map { url ->
        scope.async {
            preloadUrl(preloader, url)
        }
    }.awaitAll()
}
