/*
 * Maps one Simkl episode playback entry to a ProgressItem for syncInProgressShows, returning null
 * unless it has a show, an episode and a resolvable TMDB id.
 */
package com.talvinex.hegemonlauncher.sync

import com.talvinex.hegemonlauncher.api.simkl.SimklPlaybackItem
import com.talvinex.hegemonlauncher.sync.models.MediaType
import com.talvinex.hegemonlauncher.sync.models.ProgressItem

suspend fun SimklSyncEngine.syncInProgressShowsItem(item: SimklPlaybackItem): ProgressItem? {
    val show = item.show ?: return null
    val episode = item.episode ?: return null
    // A show counts as anime when it has either a MAL or an AniDB id; this flag picks the TMDB
    // lookup kind, the media type and whether an idKey is built.
    val isAnime = show.ids.mal != null || show.ids.anidb != null
    val tmdbId = resolveTmdbId(show.ids, if (isAnime) "anime" else "show") ?: return null
    return ProgressItem(
        tmdbId = tmdbId,
        title = show.title,
        progress = item.progress,
        updatedAt = parseIsoToMillis(item.paused_at) ?: System.currentTimeMillis(),
        mediaType = if (isAnime) MediaType.ANIME else MediaType.TV_SHOW,
        seasonNumber = episode.season,
        episodeNumber = episode.number,
        providerId = show.ids.simkl?.toString(),
        providerName = "Simkl",
        progressId = item.id.toString(),
        imdbId = show.ids.imdb,
        idKey = if (isAnime) show.ids.buildIdKey() else null,
    )
}
