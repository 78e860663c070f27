/*
 * Picks a lookup strategy and runs it on the IO dispatcher: a TMDB id lookup, a movie search when
 * there is no season and episode, or an episode search. Any exception other than cancellation
 * yields null.
 */
package com.talvinex.hegemonlauncher.globalscrobble

import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException

suspend fun GlobalScrobbleManager.searchTraktContent(metadata: MediaMetadata): TraktMatch? {
    return try {
        val tmdbId = metadata.tmdbId
        when {
            // A non-blank TMDB id takes priority even when season and episode are present.
            !tmdbId.isNullOrBlank() -> withContext(AppDispatchers.IO) { lookupByTmdbId(metadata) }
            !metadata.hasSeasonAndEpisode() -> withContext(AppDispatchers.IO) { searchTraktMovie(metadata) }
            else -> withContext(AppDispatchers.IO) { searchTraktEpisode(metadata) }
        }
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation still propagates.
        throw e
    } catch (e: Exception) {
        e.message
        null
    }
}
