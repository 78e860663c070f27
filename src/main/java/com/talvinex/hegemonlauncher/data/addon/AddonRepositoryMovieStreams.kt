/*
 * Fetches a movie's addon streams on the IO dispatcher and returns them converted and
 * autoplay-filtered.
 */
package com.talvinex.hegemonlauncher.data.addon

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AddonRepository.getStreamsForMovie(imdbId: String): List<StreamItem> =
    withContext(Dispatchers.IO) {
        val raw = getMovieStreams(imdbId)
        val items = raw.mapNotNull { (addon, stream) -> toStreamItem(addon, stream, true) }

        // Season and episode are passed as 0 because a movie has neither.
        applySmartAutoplayFiltering(items, imdbId, false, 0, 0)
    }
