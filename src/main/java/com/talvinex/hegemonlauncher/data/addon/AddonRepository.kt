package com.talvinex.hegemonlauncher.data.addon

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout

/**
 * Each subtitle addon is queried with the fallback IDs in order; the first non-empty list ends
 * that addon's search.
 */
suspend fun AddonRepository.fetchSubtitlesForContent(
    tmdbId: String,
    imdbId: String?,
    episodeImdbId: String?,
    type: String,
    year: String?,
    title: String,
    season: Int?,
    episode: Int?
): List<Subtitle> {
    val subtitleAddons = getSubtitleAddons().first()
    val allSubtitles = mutableListOf<Subtitle>()

    // Fallback chain of video IDs to try
    val videoIdFallbacks = mutableListOf<String>()
    
    // 1. Episode IMDB for series
    if (!episodeImdbId.isNullOrEmpty() && type == "series") {
        videoIdFallbacks.add("tt${episodeImdbId.removePrefix("tt")}")
    }
    // 2. Parent IMDB
    if (!imdbId.isNullOrEmpty()) {
        val base = imdbId.removePrefix("tt")
        // Stripping then re-adding "tt" keeps the prefix single, e.g. "tt123" with season 1 and
        // episode 2 gives "tt123:1:2".
        videoIdFallbacks.add(if (type == "series" && season != null && episode != null) "tt$base:$season:$episode" else "tt$base")
    }
    // 3. TMDB
    videoIdFallbacks.add(if (type == "series" && season != null && episode != null) "$tmdbId:$season:$episode" else tmdbId)
    // 4. Title
    videoIdFallbacks.add(if (year != null) "$title ($year)" else title)

    for (addon in subtitleAddons) {
        for (videoId in videoIdFallbacks) {
            try {
                // Each request gets 5000 ms. A timeout throws, is caught below, and the next ID is
                // tried.
                val response = withTimeout(5000) {
                    addonClient.fetchSubtitles(addon.transportUrl, type, videoId)
                }
                // A null response skips the addon's remaining IDs; an empty or null subtitle list
                // tries the next one.
                if (response == null) {
                    // No response from this addon, skip its remaining fallbacks
                    break
                }
                val subs = response.subtitles ?: continue
                if (subs.isNotEmpty()) {
                    subs.forEach { it.addonId = addon.id; it.addonName = addon.name }
                    allSubtitles.addAll(subs)
                    break // Success for this addon, move to next addon
                }
            } catch (e: Exception) {
                // Continue to fallback
            }
        }
    }

    // A missing rating sorts as 0.0.
    return allSubtitles.sortedByDescending { it.rating ?: 0.0 }
}

suspend fun AddonRepository.getMovieStreams(imdbId: String): List<Pair<StremioAddon, Stream>> {
    val results = mutableListOf<Pair<StremioAddon, Stream>>()
    val enabledAddons = observeEnabledAddons().first()
    for (addon in enabledAddons) {
        // Only addons that declare the "movie" type are queried.
        if (!addon.types.contains("movie")) continue
        val response = addonClient.getMovieStreams(imdbId, addon.transportUrl)
        response?.streams?.forEach { stream -> results.add(addon to stream) }
    }
    return results
}
