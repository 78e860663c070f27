/*
 * Builds the spotlight movie list on the IO dispatcher, either straight from the cache or freshly
 * from the configured sources. A fresh build picks the active sources and collects their items. It
 * then removes duplicates, boosts and sorts scores, and optionally moves upcoming items to the
 * front. Next it caps the count while spreading picks across sources with SpotlightSelection, and
 * finally reorders so neighbours come from different source groups. Only the movies are returned.
 */
package com.talvinex.hegemonlauncher.spotlight

import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerDatabase
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.profile.Profiles
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Builds the spotlight movie list, either freshly from the configured sources or from the cache.
 */
internal suspend fun SpotlightGenerator.generate(forceGenerate: Boolean, config: SpotlightConfig, isTraktAuthenticated: Boolean): List<Movie> {
    return withContext(Dispatchers.IO) {
        AppLogger.d(TAG, "Generating spotlight")
        // An active kids profile always skips the cache, even when forceGenerate is false.
        if (forceGenerate || Profiles.isActiveKids(context)) {
            AppLogger.d(TAG, "Generating fresh spotlight")
            AppLogger.d(TAG, "Enabled sources: ${config.enabledSources.size}")
        } else {
            AppLogger.d(TAG, "Serving spotlight from cache")
            // On the cache path a null or empty cache, or any exception, gives an empty list; it
            // never falls through to fresh generation.
            try {
                val cachedMovies = cacheManager.getSpotlightMovies()
                if (cachedMovies != null && cachedMovies.isNotEmpty()) {
                    AppLogger.d(TAG, "Loaded ${cachedMovies.size} cached spotlight movies")
                    cachedMovies.take(5).forEach { movie ->
                        AppLogger.d(TAG, "Cached spotlight movie: $movie")
                    }
                    return@withContext cachedMovies
                } else {
                    AppLogger.d(TAG, "No cached spotlight movies")
                    return@withContext emptyList()
                }
            } catch (e: Exception) {
                AppLogger.d(TAG, "Failed to load cached spotlight: ${e.message}")
            }
            return@withContext emptyList()
        }

        // Any Throwable from the database lookup counts as having no media servers, so
        // filterSources receives false.
        val hasMedia = try {
            MediaServerDatabase.getOrCreate(context).mediaServerDao().getServers().isNotEmpty()
        } catch (e: Throwable) {
            false
        }

        val activeSources = config.filterSources(isTraktAuthenticated, hasMedia)

        AppLogger.d(TAG, "Active sources: ${activeSources.map { it.key }}")

        val allItems = collectFromSources(config, activeSources)

        // Next, items sharing an externalId collapse to the one with the highest priorityScore.
        // groupBy never yields an empty group, so maxByOrNull always finds an item for the !!, and
        // on a tie it keeps the first.
        AppLogger.d(TAG, "Collected ${allItems.size} items")

        // Deduplication: keep highest priority score
        val deduplicated = allItems
            .groupBy { it.externalId }
            .mapValues { (_, items) -> items.maxByOrNull { it.priorityScore }!! }
            .values
            .toList()

        AppLogger.d(TAG, "Deduplicated to ${deduplicated.size} items")

        // Priority adjustment based on popularity and rating
        val adjusted = deduplicated.map { item ->
            var adjustedScore = item.priorityScore
            // Boost popular titles
            val movie = item.movie
            val popularity = movie.popularity
            // Boosts add up: a score of 40 with popularity 75 and rating 8.2 becomes 40 + 20 + 10
            // = 70.
            if (popularity != null && popularity >= 50) {
                adjustedScore += 20
            }
            // Boost highly rated items
            if (movie.rating >= 8.0) {
                adjustedScore += 10
            }
            item.withPriorityScore(adjustedScore)
        }

        AppLogger.d(TAG, "Adjusted priorities for ${adjusted.size} items")

        // Sort by priority (descending)
        var sorted = adjusted.sortedByDescending { it.priorityScore }

        // If upcoming items are prioritized, move up to 3 of them to the front
        if (config.prioritizeUpcoming) {
            // If upcoming items sit at sorted positions 4, 7, 9 and 12, the first three move to
            // the front and the fourth keeps its place among the rest.
            val upcomingItems = sorted.filter { it.source == SpotlightSourceType.FOLLOWED_UPCOMING }
                .take(3) // Take up to 3 upcoming items at the beginning
            val remainingItems = sorted.filter { !upcomingItems.contains(it) }
            sorted = upcomingItems + remainingItems
        }

        // Cap total items; a non-positive cap yields no items
        if (config.maxItems > 0) {
            val maxItems = config.maxItems

            // Lists at or under the cap are kept whole and in order.
            if (sorted.size > maxItems) {
                // True only when the list mixes TV shows and movies.
                val hasBothTypes = sorted.any { it.movie.isTvShow } && sorted.any { !it.movie.isTvShow }
                val caps = SpotlightSelection.Caps(maxItems, hasBothTypes)
                val selectedIndices = mutableSetOf<Int>()
                val state = SpotlightSelection.State(sorted)
                val usedSources = mutableSetOf<SpotlightSourceType>()

                // First pass: at most one item per source
                for ((index, item) in sorted.withIndex()) {
                    if (selectedIndices.size >= maxItems) break
                    if (item.source in usedSources) continue
                    if (!state.canAdd(index, caps, SpotlightSelection.Level.CONTINUE_ONLY)) continue

                    selectedIndices += index
                    state.add(index)
                    usedSources += item.source
                }

                // Each pool lists its indices in descending score order. The linked map keeps
                // sources in the order they first appear.
                val poolsBySource = linkedMapOf<SpotlightSourceType, List<Int>>()
                for ((index, item) in sorted.withIndex()) {
                    poolsBySource[item.source] = (poolsBySource[item.source] ?: emptyList()) + index
                }

                // Fill the remaining slots round-robin across sources, level by level
                for (level in SpotlightSelection.Level.entries) {
                    var progressed = true
                    while (selectedIndices.size < maxItems && progressed) {
                        progressed = false
                        for (poolIndices in poolsBySource.values) {
                            if (selectedIndices.size >= maxItems) break
                            val nextIndex = poolIndices.firstOrNull { candidate ->
                                candidate !in selectedIndices && state.canAdd(candidate, caps, level)
                            } ?: continue

                            selectedIndices += nextIndex
                            state.add(nextIndex)
                            progressed = true
                        }
                    }
                }

                // Filtering by index restores score order, including any upcoming items at the
                // front, whatever order the picks were made in.
                sorted = sorted.filterIndexed { index, _ -> index in selectedIndices }
            }
        } else {
            sorted = emptyList()
        }

        // Counts the run of upcoming items now at the head, which can differ from the number moved
        // earlier because capping may drop or keep others.
        val leadingUpcomingCount = if (config.prioritizeUpcoming) {
            sorted.takeWhile { it.source == SpotlightSourceType.FOLLOWED_UPCOMING }.size
        } else {
            0
        }

        // Interleave so neighbouring items come from different source groups, keeping leading upcoming items in place
        if (sorted.size > 2) {
            val interleaved = ArrayList<SpotlightItem>(sorted.size)
            val remaining = sorted.toMutableList()
            val keepLeadingCount = leadingUpcomingCount.coerceIn(0, sorted.size)
            repeat(keepLeadingCount) { interleaved += remaining.removeAt(0) }

            while (remaining.isNotEmpty()) {
                val previousSourceGroup = interleaved.lastOrNull()?.let { previous ->
                    if (SpotlightSelection.isContinueSource(previous)) "continue" else previous.source.key
                }
                val nextIndex = remaining.indexOfFirst { item ->
                    val itemGroup = if (SpotlightSelection.isContinueSource(item)) "continue" else item.source.key
                    itemGroup != previousSourceGroup
                }.let { if (it < 0) 0 else it }
                interleaved += remaining.removeAt(nextIndex)
            }

            sorted = interleaved
        }

        AppLogger.d(TAG, "Selected ${sorted.size} spotlight items")

        sorted.forEach { item ->
            AppLogger.d(TAG, "Spotlight item: ${item.movie} (${item.source})")
        }

        // Only the movies leave this function; sources and scores are dropped.
        return@withContext sorted.map { it.movie }
    }
}
