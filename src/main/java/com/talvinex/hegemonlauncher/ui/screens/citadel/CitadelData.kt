package com.talvinex.hegemonlauncher.ui.screens.citadel

import android.content.Context
import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.mediaserver.LibraryFilter
import com.talvinex.hegemonlauncher.mediaserver.LibrarySort
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry
import com.talvinex.hegemonlauncher.mediaserver.MediaServerSource
import com.talvinex.hegemonlauncher.mediaserver.RemoteLibrary
import com.talvinex.hegemonlauncher.mediaserver.common.Net
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity
import com.talvinex.hegemonlauncher.model.Movie
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import java.util.concurrent.ConcurrentHashMap

internal object CitadelData {

    var isListScrolling: Boolean = false

    fun pageStream(
        registry: MediaServerRegistry,
        server: MediaServerEntity,
        library: RemoteLibrary,
        sort: LibrarySort,
        filter: LibraryFilter,
        start: Int,
        context: Context,
    ): Flow<CitadelGridPage> = channelFlow {
        val source = registry.createSource(server) ?: run {
            send(CitadelGridPage.Failed); return@channelFlow
        }
        val page = (source.fetchLibraryItems(library, sort, start, 60, filter) as? Net.Ok)
            ?.value ?: run {
                send(CitadelGridPage.Failed); return@channelFlow
            }

        val entries = page.items.map { item ->
            Entry(
                server.serverUid,
                item.id,
                item.title,
                item.kind,
                item.tmdbId,
                item.imdbId,
                item.season,
                item.episode,
                null,
            )
        }

        indexForPlayback(context, server.serverUid, entries)

        // Only entries with a TMDB id are hydrated; distinct avoids fetching one id twice.
        val ids = entries.filter { it.hasTmdbId() }.map { it.id }.distinct()
        val hydrated = ConcurrentHashMap<String, Movie>()

        // One card per distinct movie id, in entry order
        fun snap(): CitadelGridPage.Items {
            val byId = LinkedHashMap<String, Movie>()
            val cards = ArrayList<Movie>()
            for (entry in entries) {
                val (card, movie) = displayPair(entry, hydrated)
                // Entries mapping to the same movie id keep only the first card.
                if (!byId.containsKey(movie.id)) {
                    byId[movie.id] = movie
                    cards.add(card)
                }
            }
            return CitadelGridPage.Items(cards, byId, page.total, page.nextOffset)
        }

        // Cache only, no network
        val mcm = MovieCacheManager.getInstance(context)
        // The first emission comes from cache only, before any network fetch.
        hydrated.putAll(mcm.getMoviesByIdFromRoom(ids, allowNetwork = false))
        send(snap())

        // Conflated, so many hydrations finishing together collapse into one pending refresh, and
        // trySend never suspends a fetch.
        val trigger = Channel<Unit>(Channel.CONFLATED)
        // At most six movie fetches run at once.
        val gate = Semaphore(6)
        coroutineScope {
            val sender = launch {
                for (unit in trigger) {
                    // While the list is scrolling, refreshes are held back and checked again every
                    // 100 ms.
                    while (isListScrolling) delay(100)
                    send(snap())
                    // Throttles re-emits to at most one per 400 ms after each send.
                    delay(400)
                }
            }
            coroutineScope {
                for (id in ids) {
                    if (!hydrated.containsKey(id)) {
                        launch {
                            gate.withPermit {
                                MovieCacheManager.getInstance(context)
                                    .getOrFetchMovie(context, id, null)
                                    .onData { m ->
                                        hydrated[id] = m
                                        trigger.trySend(Unit)
                                    }
                            }
                        }
                    }
                }
            }
            // The inner scope has waited for every fetch, so closing lets the sender drain its
            // last pending refresh and end; join keeps it from racing the final send.
            trigger.close()
            sender.join()
        }
        // Final snapshot, emitted even when no fetch succeeded.
        send(snap())
    }

    /**
     * When isShow is true, season and episode must be non-null or this throws.
     */
    private suspend fun fetchFromSource(isShow: Boolean, source: MediaServerSource, remoteId: String, season: Int?, episode: Int?) =
        if (isShow) source.fetchEpisodeList(season!!, episode!!, remoteId)
        else source.authenticate(remoteId)
}
