/*
 * Runs one title search across every active media server and merges the answers into a single
 * stream of movie cards, plus a map from row key to server logo. `stream` builds one flow per
 * server; each tries `localItems` against the database catalog, falls back to the source's network
 * search, and feeds the items to `CitadelData.cardsStream`. `combine` merges the latest part from
 * each server into one `Found`. `serverLogos` supplies the per-server logo maps, and
 * `toRecentItem` turns a catalog entity into the same `RecentItem` shape the network search
 * returns.
 */
package com.talvinex.hegemonlauncher.ui.search

import android.app.Application
import android.content.Context
import com.talvinex.hegemonlauncher.mediaserver.MediaServerBranding
import com.talvinex.hegemonlauncher.mediaserver.MediaServerOrigins
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRows
import com.talvinex.hegemonlauncher.mediaserver.MediaServerSource
import com.talvinex.hegemonlauncher.mediaserver.RecentItem
import com.talvinex.hegemonlauncher.mediaserver.RecentKind
import com.talvinex.hegemonlauncher.mediaserver.RemoteArt
import com.talvinex.hegemonlauncher.mediaserver.RoomCatalogQueries
import com.talvinex.hegemonlauncher.mediaserver.activeSources
import com.talvinex.hegemonlauncher.mediaserver.ServerType
import com.talvinex.hegemonlauncher.mediaserver.common.Net
import com.talvinex.hegemonlauncher.mediaserver.common.TitleNorm
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerDatabase
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerItemEntity
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.screens.citadel.CitadelData
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

object ServerSearch {
    private const val TAG = "HegemonMS"
    /**
     * Bounds only the network search of one server; the local catalog lookup runs without a
     * timeout.
     */
    private const val TIMEOUT_MS = 20_000L
    /**
     * Passed as the limit to `source.search`; local catalog results are not cut to this size.
     */
    private const val PER_SERVER = 12
    /**
     * Caps the merged list; two servers with 12 cards each still fit entirely.
     */
    private const val MAX_RESULTS = 24

    /**
     * `available` maps a row key to the logo value from `MediaServerBranding` for the server that
     * returned that item.
     */
    class Found(val cards: CitadelData.Cards, val available: Map<String, Int>)

    /** One server's search hit: its type plus the items it returned. */
    class Hit(val serverUid: String, val type: ServerType, val items: List<RecentItem>)

    /* Every active server contributes its own stream: the local catalog is tried first and
       the network search (with a timeout) only runs when there is none. Each stream starts
       with an empty part so the combined result can emit before the slowest server answers.
       The combined cards are interleaved by rank, deduplicated with first-server-wins
       priority and capped at MAX_RESULTS; the availability maps merge key by key. */
    fun stream(context: Application, term: String): Flow<Found> = flow {
        val all = MediaServerRegistry.forContext(context)
        val active = all.activeSources()
        /**
         * With no active servers the flow completes without emitting, so collectors receive no
         * `Found` at all, not an empty one.
         */
        if (active.isEmpty()) {
            AppLogger.d(TAG, "ServerSearch: no active servers")
            return@flow
        }

        val parts = active.map { handle ->
            flow<Part> {
                val local = localItems(context, handle.uid, handle.source, term)
                // A non-null local list, even an empty one, skips the network, so a ready catalog
                // with no match never queries the server.
                val items = local ?: run {
                    // A null result means the timeout fired; it is logged as "timed out", and like
                    // a `Net.Err` it yields an empty list.
                    val result = withTimeoutOrNull(TIMEOUT_MS) {
                        handle.source.search(PER_SERVER, term)
                    }
                    AppLogger.d(
                        TAG,
                        "ServerSearch: ${handle.source.type} q=\"$term\" " + when (result) {
                            null -> "timed out"
                            is Net.Err -> "failed: ${result.reason}"
                            is Net.Ok -> "count=${result.value.size} withTmdb=${result.value.count { it.tmdbId > 0 }}"
                        }
                    )
                    (result as? Net.Ok)?.value ?: emptyList()
                }
                if (local != null) {
                    AppLogger.d(TAG, "ServerSearch: ${handle.uid} q=\"$term\" LIBRARY-SEARCH count=${local.size} (positioned catalog)")
                }

                // This server's flow then ends after only `Part.EMPTY`, which stays its
                // contribution to the combined result.
                if (items.isEmpty()) return@flow
                // Computed once from the raw items and attached to every cards emission from this
                // server.
                val available = serverLogos(listOf(Hit(handle.uid, handle.source.type, items)))
                emitAll(
                    CitadelData.cardsStream(context, handle.uid, CitadelData.recentEntries(handle.uid, items))
                        .map { Part(it, available) }
                )
            }.onStart { emit(Part.EMPTY) }
        }

        emitAll(
            combine(parts) { items ->
                val totals = LinkedHashMap<String, Int>()
                // `putIfAbsent` lets the earlier server in active order keep its logo when two
                // servers return the same key.
                for (part in items) for ((key, logo) in part.available) totals.putIfAbsent(key, logo)
                val lists = items.map { it.cards }
                val movies = ArrayList<Movie>()
                val byKey = LinkedHashMap<String, Movie>()
                val seen = HashSet<String>()
                // Round-robin by rank: with server A giving [a1, a2] and server B giving [b1], the
                // order is a1, b1, a2.
                val longest = lists.maxOfOrNull { it.movies.size } ?: 0
                for (index in 0 until longest) {
                    for (cards in lists) {
                        val movie = cards.movies.getOrNull(index) ?: continue
                        // This `break` leaves only the inner loop; later outer iterations hit it
                        // again at once, so the list stays at `MAX_RESULTS`.
                        if (movies.size >= MAX_RESULTS) break
                        // A key already taken by an earlier server is skipped, and that later
                        // copy's original is dropped with it.
                        if (seen.add(movie.key)) {
                            movies.add(movie)
                            // Originals are copied only for accepted movies, so `byKey` never
                            // holds keys absent from `movies`.
                            cards.originals[movie.key]?.let { byKey[movie.key] = it }
                        }
                    }
                }
                Found(CitadelData.Cards(movies, byKey), totals)
            }
        )
    }.flowOn(AppDispatchers.IO)

    /** Maps each hit item's row key to the branding logo of the server it came from. */
    private fun serverLogos(hits: List<Hit>): Map<String, Int> {
        val logos = LinkedHashMap<String, Int>()
        for (hit in hits) {
            // Types that do not parse, or that have no branding logo, add no entries.
            val origin = MediaServerOrigins.parseServerType(hit.type.name) ?: continue
            val logo = MediaServerBranding.logoFor(origin) ?: continue
            for (item in hit.items) {
                // Items without a positive `tmdbId` get no logo entry, because the row key is
                // built from it.
                if (item.tmdbId > 0) {
                    logos.putIfAbsent(MediaServerRows.itemId(item.kind, item.tmdbId), logo)
                }
            }
        }
        return logos
    }

    private class Part(val cards: CitadelData.Cards, val available: Map<String, Int>) {
        companion object {
            val EMPTY = Part(
                CitadelData.Cards(emptyList(), emptyMap()),
                emptyMap()
            )
        }
    }

    /* Matches the term against the server's indexed catalog in the local database.
       Null = no ready catalog or the lookup failed (the network path alone runs);
       an empty list when the term yields no usable tokens. */
    private suspend fun localItems(
        appContext: Context,
        uid: String,
        source: MediaServerSource,
        raw: String,
    ): List<RecentItem>? = try {
        val db = MediaServerDatabase.getOrCreate(appContext)
        val catalog = RoomCatalogQueries(db)
        // A catalog that is not ready returns null, which sends this server to the network search.
        if (!catalog.ready(uid)) null
        else {
            val normalizedTerms = TitleNorm.tokenize(raw)
            if (normalizedTerms.isEmpty()) emptyList()
            else catalog.resolveTitles(uid, normalizedTerms).map { toRecentItem(it, source) }
        }
    } catch (t: Throwable) {
        null
    }

    fun toRecentItem(e: MediaServerItemEntity, source: MediaServerSource): RecentItem = RecentItem(
        remoteId = e.remoteId,
        kind = RecentKind.valueOf(e.kind),
        tmdbId = e.tmdbId,
        imdbId = e.imdbId,
        title = e.title,
        art = RemoteArt(
            poster = e.poster?.let(source::buildImageUrl),
            backdrop = e.backdrop?.let(source::buildImageUrl),
            logo = e.logo?.let(source::buildImageUrl),
        ).takeIf { it.poster != null || it.backdrop != null || it.logo != null },
        year = e.year,
    )
}
