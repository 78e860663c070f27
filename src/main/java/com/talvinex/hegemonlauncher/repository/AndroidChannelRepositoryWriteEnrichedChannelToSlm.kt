/*
 * Builds a channel's smart list from its cached content, then enriches the items and refreshes
 * watch-next. The save must succeed first: its failure returns null. An enrichment failure is only
 * logged. Any other exception also yields null, so callers get either the list id or null.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.util.AppLogger

/** Writes the cached enriched content of a channel to its smart list; returns the list id, or null on failure. */
internal suspend fun AndroidChannelRepository.writeEnrichedChannelToSlm(channelId: Long): String? {
        return try {
            val contents = contentByChannelId[channelId]
            // A missing entry and an empty entry both return null before anything is saved.
            if (contents.isNullOrEmpty()) {
                AppLogger.d(tag, "No enrichment data cached for channel $channelId; cannot write SLM")
                return null
            }
            AppLogger.d(tag, "Writing channel $channelId to SLM (${contents.size} contents)")
            // The id depends only on the channel id, so channel 42 always targets
            // android_channel_42.
            val slId = "android_channel_$channelId"

            val cacheManager = MovieCacheManager.getInstance(context)
            val moviesAll = contents.map { it.toMovie() }
            AppLogger.d(
                tag,
                "Channel $channelId enriched snapshot=${moviesAll.size} top=${
                    moviesAll.take(25).map { it.id }.joinToString(", ")
                }"
            )
            val ytCount = moviesAll.firstOrNull { it.source == MovieSource.YOUTUBE }
            if (ytCount != null) {
                AppLogger.d(tag, "Channel $channelId first YouTube item: ${ytCount.id}")
            }

            // If any item is not a movie, use TV; otherwise keep MOVIE.
            val maxTextForSl = if (moviesAll.isEmpty() || moviesAll.all { it.isMovie }) "MOVIE" else "TV"

            // The type is "TV" as soon as one item is not a movie: three movies and one episode
            // give "TV". A failed save returns null, which skips enrichment and watch-next.
            try {
                cacheManager.saveListById(slId, moviesAll, maxTextForSl)
            } catch (e: Exception) {
                AppLogger.w(tag, "SLM saveListById failed for channel $channelId: ${e.message}")
                return null
            }

            val youtubeCount = moviesAll.count { it.source == MovieSource.YOUTUBE }
            AppLogger.d(tag, "Channel $channelId written to SLM as $slId (${moviesAll.size} items, youtube=$youtubeCount)")

            // Enrich
            val moviesNonYoutube = moviesAll.filter { it.source != MovieSource.YOUTUBE }

            // YouTube items are never enriched, so an all-YouTube channel skips this step.
            if (moviesNonYoutube.isNotEmpty()) {
                AppLogger.d(tag, "Enriching ${moviesNonYoutube.size} non-YouTube movies for channel $channelId")
                try {
                    movieRepository.enrichAndPersistMovies(moviesNonYoutube)
                    AppLogger.d(tag, "Enrichment finished for channel $channelId")
                } catch (e: Exception) {
                    AppLogger.w(tag, "Enrichment failed for channel $channelId: ${e.message}")
                }
            }

            // Watch-next is refreshed from the raw contents only after the save succeeded.
            refreshWatchNext(contents)
            slId
        } catch (e: Exception) {
            AppLogger.w(tag, "Failed to write channel $channelId to SLM: ${e.message}")
            null
        }
    }
