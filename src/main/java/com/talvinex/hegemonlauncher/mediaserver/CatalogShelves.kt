package com.talvinex.hegemonlauncher.mediaserver

import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerItemEntity

/**
 * The launcher's curated horizontal shelves. Each shelf is built from the catalog
 * filtered to one server; [build] dispatches by key:
 *
 *  - Discovery (unwatched / top rated / random / UHD / recently watched): unwatched,
 *    top rated and random are pulled from [CatalogQueries], then minus everything the
 *    user has seen ([WatchHistory]), up to `limit`.
 *  - "Recently watched" — the user's latest history entries resolved to this server's
 *    titles through batched lookups (up to 500 ids each).
 *  - "Recent Movies" / "Recent TV Shows" — the server's recently added titles.
 */
object CatalogShelves {
    const val UNWATCHED = "unwatched"
    const val TOP_RATED = "top_rated"
    const val RANDOM = "random"
    const val UHD = "uhd"
    /** The user's latest watched titles found on this server. */
    const val RECENTLY_WATCHED = "recently_watched"
    const val RECENT_MOVIES = "recent_movies"
    const val RECENT_SHOWS = "recent_shows"

    private val MOVIE = "MOVIE"
    private val SHOW = "SHOW"

    /**
     * Every shelf in [KEYS] other than the locally-added [RECENT_MOVIES] / [RECENT_SHOWS] shelves.
     */
    private val DISCOVERY_KEYS: List<String> = listOf(UNWATCHED, TOP_RATED, RANDOM, UHD, RECENTLY_WATCHED)

    /** Every shelf this builder can produce. */
    val KEYS: List<String> = listOf(RECENT_MOVIES, RECENT_SHOWS) + DISCOVERY_KEYS

    /**
     * Builds the shelf [key] scoped to the selected [serverUid], capped at
     * [limit]. An unknown [key] yields an empty shelf.
     */
    suspend fun build(
        key: String,
        serverUid: String,
        catalog: RoomCatalogQueries,
        history: RoomWatchHistory,
        limit: Int,
    ): List<MediaServerItemEntity> = when (key) {
        UNWATCHED -> unwatched(limit, history) { offset, page ->
            catalog.queryTitles(serverUid, listOf(MOVIE, SHOW), page, offset)
        }

        RANDOM -> {
            // Oversample, then drop watched titles before capping to the shelf.
            dropWatched(catalog.findByRemoteId(limit * RANDOM_FACTOR, serverUid), history).take(limit)
        }

        // The UHD shelf is returned as queried, without the watched filter.
        UHD -> catalog.queryUhd(limit, serverUid)

        TOP_RATED -> unwatched(limit, history) { offset, page ->
            catalog.searchCatalog(page, offset, serverUid, listOf(MOVIE, SHOW))
        }

        RECENTLY_WATCHED -> recentlyWatched(serverUid, catalog, history, limit)
        // The recent shelves read from offset 0 and skip the watched filter.
        RECENT_MOVIES -> catalog.queryTitles(serverUid, listOf(MOVIE), limit, 0)
        RECENT_SHOWS -> catalog.queryTitles(serverUid, listOf(SHOW), limit, 0)
        else -> emptyList()
    }

    /**
     * Drops any entity the user has already watched. An entity with a non-positive TMDB id has no
     * history key, so it cannot be identified as watched and is kept.
     */
    private suspend fun dropWatched(
        entries: List<MediaServerItemEntity>,
        history: WatchHistory,
    ): List<MediaServerItemEntity> {
        val keyed = entries.map { item ->
            item to if (item.tmdbId > 0) {
                // The item's kind must be the name of a RecentKind constant, or valueOf throws.
                MediaServerRows.itemId(RecentKind.valueOf(item.kind), item.tmdbId)
            } else {
                null
            }
        }
        // One history check covers the whole batch instead of one check per item.
        val watched = history.filterWatched(keyed.mapNotNull { it.second })
        return keyed.filter { (_, key) -> key == null || key !in watched }.map { (item, _) -> item }
    }

    /**
     * The generic watch-then-fill exclusion: keep pulling ranked pages from [fetch]
     * until [limit] unwatched titles are collected (or the scan bound is reached).
     */
    private suspend fun unwatched(
        limit: Int,
        history: RoomWatchHistory,
        fetch: suspend (offset: Int, limit: Int) -> List<MediaServerItemEntity>,
    ): List<MediaServerItemEntity> {
        val out = ArrayList<MediaServerItemEntity>()
        // Reached watched titles are *consumed* — counted toward the scan bound but never backfilled
        // (no re-pull) — so the sweep is bounded: a nearly-all-watched catalog stops after MAX_SCAN
        // items instead of paging to the end, and the shelf may come up slightly short.
        var offset = 0
        // The loop ends once the shelf is full, once 1200 ranked items have been read (10 pages of
        // 120), or when the source runs out. With limit 20 and every title watched, it makes 10
        // fetches and returns an empty shelf.
        while (out.size < limit && offset < MAX_SCAN) {
            val page = fetch(offset, SCAN_PAGE)
            if (page.isEmpty()) break
            out += dropWatched(page, history)
            // Advance by the raw page size, watched titles included, so dropped titles are never
            // fetched again.
            offset += page.size
            // A page shorter than SCAN_PAGE is the last one, so this skips a fetch that would come
            // back empty.
            if (page.size < SCAN_PAGE) break
        }
        // The last page can overshoot, so trim the shelf to the limit.
        return out.take(limit)
    }

    /**
     * The user's most recently watched titles that this server has, capped at [limit].
     */
    private suspend fun recentlyWatched(
        serverUid: String,
        catalog: RoomCatalogQueries,
        history: RoomWatchHistory,
        limit: Int,
    ): List<MediaServerItemEntity> {
        // History keys are kind-aware (bare id = movie, `tv_<id>` = show), so read mixed entries;
        // only well-formed keys resolve to a title.
        val watched = history.getLatestWatch(limit * HISTORY_FACTOR).mapNotNull { key ->
            if (key.startsWith("tv_")) {
                // Keys such as "tv_" with a non-numeric rest give null and are dropped.
                key.removePrefix("tv_").toIntOrNull()?.let { RecentKind.SHOW to it }
            } else {
                key.toIntOrNull()?.let { RecentKind.MOVIE to it }
            }
        }
        return watchlist(serverUid, catalog, watched).take(limit)
    }

    /**
     * Resolves watched (kind, tmdbId) pairs into this server's locally-indexed
     * titles without a per-title query loop: one batched [CatalogQueries.lookupCatalogItem]
     * per kind over the distinct ids, chunked at 500 ids, then a map lookup that
     * re-imposes [watched]'s order first-wins.
     */
    private suspend fun watchlist(
        serverUid: String,
        catalog: CatalogQueries,
        watched: List<Pair<RecentKind, Int>>,
    ): List<MediaServerItemEntity> {
        // If the server has several items with one (kind, tmdbId), putIfAbsent keeps the first one
        // returned.
        val byKey = HashMap<Pair<RecentKind, Int>, MediaServerItemEntity>()
        // Lookups are per kind and over distinct ids. For example, 1200 distinct show ids take
        // three queries (500, 500, 200).
        watched.groupBy { it.first }.forEach { (kind, entries) ->
            entries.map { it.second }.distinct().chunked(WATCHLIST_QUERY_CHUNK).forEach { ids ->
                catalog.lookupCatalogItem(serverUid, kind.name, ids).forEach { entity ->
                    byKey.putIfAbsent(kind to entity.tmdbId, entity)
                }
            }
        }
        // Results follow the history order. A pair repeated in watched appears twice, and pairs
        // this server lacks are skipped.
        return watched.mapNotNull { byKey[it] }
    }

    private const val SCAN_PAGE = 120
    private const val MAX_SCAN = 1200 // safety bound for the watch-then-fill scan
    private const val RANDOM_FACTOR = 5 // oversample Random ahead of the watched-filter
    // Over-fetch history, since some entries resolve to no title on this server.
    private const val HISTORY_FACTOR = 4
    /** Ids per batched lookup. */
    private const val WATCHLIST_QUERY_CHUNK = 500
}
