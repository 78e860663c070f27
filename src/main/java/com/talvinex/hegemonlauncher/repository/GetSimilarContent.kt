/*
 * Looks up similar movies or TV shows for a content id, and runs either lookup on the IO
 * dispatcher so callers on any dispatcher can await it.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.withContext

internal suspend fun MovieRepository.getSimilarContent(contentId: String, isMovie: Boolean, limit: Int, pages: Int): List<Movie> {
    // Both branches get the "tv_" prefix, so "42" is passed on as "tv_42".
    val cleanId = "tv_$contentId"
    AppLogger.d("MovieRepository", "getSimilarContent: id=$cleanId, isMovie=$isMovie")
    return if (isMovie) {
        withContext(AppDispatchers.IO) { getSimilarMovies(cleanId, limit, pages) }
    } else {
        withContext(AppDispatchers.IO) { getSimilarTvShows(cleanId, limit, pages) }
    }
}
