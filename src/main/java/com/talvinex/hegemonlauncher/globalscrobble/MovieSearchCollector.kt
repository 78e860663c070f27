/*
 * Collects search progress updates and writes a movie match into a shared reference. The match
 * comes from the first item of each non-empty update, so once collection ends the caller sees the
 * match from the last update whose first item had a movie. Confidence is the manager's
 * titleSimilarity between the metadata title and the movie title.
 */
package com.talvinex.hegemonlauncher.globalscrobble

import com.talvinex.hegemonlauncher.service.traktservice.AggregationProgress
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class MovieSearchCollector(
    private val bestMatch: Ref.ObjectRef<TraktMatch?>,
    private val manager: GlobalScrobbleManager,
    private val metadata: MediaMetadata
) : FlowCollector<AggregationProgress> {
    override suspend fun emit(value: AggregationProgress) {
        if (value.items.isEmpty()) return
        val movie = value.items.firstOrNull()?.movie
        if (movie != null) {
            val ids = movie.ids
            // A missing ids block or Trakt id becomes 0, while a missing TMDB id stays null.
            val traktId = ids?.trakt ?: 0
            val tmdbId = ids?.tmdb?.toString()
            bestMatch.element = TraktMatch(
                traktId = traktId,
                tmdbId = tmdbId,
                title = movie.title ?: "",
                type = TraktMatch.Type.MOVIE,
                seasonNumber = null,
                episodeNumber = null,
                episodeId = null,
                confidence = manager.titleSimilarity(metadata.title, movie.title ?: "")
            )
        }
    }
}
