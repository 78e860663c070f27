package com.talvinex.hegemonlauncher.data.addon

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * Fetch series streams from all enabled addons, also querying movie streams with
 * the episodeImdbId on addons that serve movies as well.
 */
internal suspend fun AddonRepository.getSeriesStreams(
    imdbId: String,
    episodeImdbId: String?,
    season: Int,
    episode: Int,
): List<Pair<StremioAddon, Stream>> = withContext(Dispatchers.IO) {
    val results = mutableListOf<Pair<StremioAddon, Stream>>()
    // The enabled addons are read once via first(), so later changes to the set do not affect this
    // call.
    val enabledAddons = observeEnabledAddons().first()

    for (addon in enabledAddons) {
        // Addons that do not declare "series" are skipped entirely, even when they serve movies.
        if (!addon.types.contains("series")) continue

        // 1. Series-specific streams
        val seriesResponse = addonClient.getSeriesStreams(imdbId, addon.transportUrl, season, episode)
        // A null response or null stream list adds nothing for this addon.
        seriesResponse?.streams?.forEach { stream -> results.add(addon to stream) }

        // 2. Movie streams looked up by the episode's own IMDb id
        if (!episodeImdbId.isNullOrEmpty() && addon.types.contains("movie")) {
            // A failing movie lookup is caught so this addon's series streams and the remaining
            // addons are kept.
            try {
                val movieResponse = addonClient.getMovieStreams(episodeImdbId, addon.transportUrl)
                movieResponse?.streams?.forEach { stream -> results.add(addon to stream) }
            } catch (e: Exception) {
                e.message
            }
        }
    }
    results
}
