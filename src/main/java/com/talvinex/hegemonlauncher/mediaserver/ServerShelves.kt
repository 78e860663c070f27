/*
 * Turns a string shelf key into a fetch against one MediaServerSource, returning RecentItems
 * wrapped in Net. The four base keys are built from the source's watch-next and recently-added
 * calls. Discovery keys map to a source Shelf and go to source.shelf. An unmapped key comes back
 * as a BAD_RESPONSE error, so callers can check isKnownShelf first.
 */
package com.talvinex.hegemonlauncher.mediaserver

import com.talvinex.hegemonlauncher.mediaserver.common.Net

object ServerShelves {
    const val CONTINUE = "continue"
    const val NEXT_UP = "next_up"
    const val RECENT_MOVIES = "recent_movies"
    const val RECENT_SHOWS = "recent_shows"

    /** Maps the discovery shelf keys to the source [Shelf]s. */
    private val DISCOVERY: Map<String, Shelf> = mapOf(
        "unwatched" to Shelf.UNWATCHED,
        "top_rated" to Shelf.TOP_RATED,
        "random" to Shelf.RANDOM_MOVIES,
        "uhd" to Shelf.UHD_MOVIES,
        "recently_watched" to Shelf.RECENTLY_WATCHED,
    )

    private val BASE: Set<String> = setOf(CONTINUE, NEXT_UP, RECENT_MOVIES, RECENT_SHOWS)

    /** true if [key] names a shelf this layer can serve (base or a mapped discovery shelf). */
    fun isKnownShelf(key: String): Boolean = key in BASE || key in DISCOVERY

    /** fetch shelf [key] from [source] with a size of [size]. */
    suspend fun fetch(source: MediaServerSource, key: String, size: Int): Net<List<RecentItem>> = when (key) {
        // CONTINUE and NEXT_UP share watchNext and keep one of its two lists, copying each entry
        // into a RecentItem; errors pass through unchanged.
        CONTINUE -> when (val seasons = source.watchNext(size)) {
            is Net.Err -> seasons
            is Net.Ok -> Net.Ok(seasons.value.continueWatching.map {
                RecentItem(it.remoteId, it.kind, it.tmdbId, it.imdbId, it.title, it.art, it.year)
            })
        }
        NEXT_UP -> when (val seasons = source.watchNext(size)) {
            is Net.Err -> seasons
            is Net.Ok -> Net.Ok(seasons.value.nextUp.map {
                RecentItem(it.remoteId, it.kind, it.tmdbId, it.imdbId, it.title, it.art, it.year)
            })
        }
        // The kind filter runs after size items are fetched, so a shelf can come back short: if 20
        // arrive and 5 are shows, only 15 movies remain.
        RECENT_MOVIES -> when (val episodes = source.recentlyAdded(size)) {
            is Net.Err -> episodes
            is Net.Ok -> Net.Ok(episodes.value.filter { it.kind == RecentKind.MOVIE })
        }
        RECENT_SHOWS -> when (val episodes = source.recentlyAdded(size)) {
            is Net.Err -> episodes
            is Net.Ok -> Net.Ok(episodes.value.filter { it.kind == RecentKind.SHOW })
        }
        else -> DISCOVERY[key]?.let { shelf -> source.shelf(shelf, size) }
            ?: Net.Err(FailReason.BAD_RESPONSE, null)
    }
}
