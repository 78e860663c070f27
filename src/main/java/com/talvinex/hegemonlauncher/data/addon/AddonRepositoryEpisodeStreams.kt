/*
 * Collects a series episode's addon streams on the IO dispatcher, converts and autoplay-filters
 * them, then puts an optional preferred source first.
 */
package com.talvinex.hegemonlauncher.data.addon

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AddonRepository.getStreamsForEpisode(
    imdbId: String,
    season: Int,
    episode: Int,
    episodeImdbId: String?,
    preferredSource: PreferredSource?,
): List<StreamItem> = withContext(Dispatchers.IO) {
    val raw = getSeriesStreams(imdbId, episodeImdbId, season, episode)
    val items = raw.mapNotNull { (addon, stream) -> toStreamItem(addon, stream, false) }
    val filtered = applySmartAutoplayFiltering(items, imdbId, true, season, episode)

    // The preferred source is looked up among all converted streams, not only the filtered ones
    if (preferredSource != null) {
        val preferred = StreamSourceMatcher.findPreferredStream(items, preferredSource)
        // The preferred stream goes first and any filtered entry with its URL is removed, so that
        // stream is listed only once.
        if (preferred != null) listOf(preferred) + filtered.filter { it.url != preferred.url } else filtered
    } else {
        filtered
    }
}
