package com.talvinex.hegemonlauncher.ui.screens.citadel

import android.content.Context
import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.mediaserver.RecentItem
import com.talvinex.hegemonlauncher.model.Movie
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.sync.Semaphore

/**
 * Pairs each [CitadelData.Entry] with its [Movie]s resolved from [map].
 *
 * Entries whose movie key was already seen are skipped, so the first occurrence wins.
 */
internal fun buildCards(
    entries: List<CitadelData.Entry>,
    map: ConcurrentHashMap<String, Movie>,
): CitadelData.Cards {
    val movies = LinkedHashMap<String, Movie>()
    val posters = mutableListOf<Movie>()
    for (e in entries) {
        val (poster, movie) = CitadelData.toMoviePair(e, map)
        // Only the first entry per movie key adds a poster, so posters and movies stay in step and
        // in entry order.
        if (movie.key !in movies) {
            movies[movie.key] = movie
            posters += poster
        }
    }
    return CitadelData.Cards(posters, movies)
}

/**
 * Streams [CitadelData.Cards] for [items]: first from the movies found in the cache, then once
 * more after the missing ids have been hydrated, at most six at a time.
 */
internal suspend fun ProducerScope<CitadelData.Cards>.streamCards(
    items: List<RecentItem>,
    context: Context,
    serverUid: String,
) {
    val entries = items.map { item ->
        CitadelData.Entry(
            serverUid = serverUid,
            kind = item.kind,
            tmdbId = item.tmdbId,
            remoteId = item.remoteId,
            imdbId = item.imdbId,
            title = item.title,
            art = item.art,
            year = item.year,
            resume = null,
        )
    }
    CitadelData.indexForPlayback(context, serverUid, entries)
    val tmdbEntries = entries.filter { it.hasTmdbId }
    // distinct keeps an id listed twice from being looked up twice.
    val tmdbIds = tmdbEntries.map { it.id }.distinct()
    val hydrated = ConcurrentHashMap<String, Movie>()

    val cacheManager = MovieCacheManager.getInstance(context)
    hydrated.putAll(cacheManager.getMoviesByIdFromRoom(tmdbIds, false))

    // Cache hits are shown right away, before any network lookup.
    send(buildCards(entries, hydrated))

    val missing = tmdbIds.filter { !hydrated.containsKey(it) }
    // If every id was cached, the cache-based cards are the only emission.
    if (missing.isEmpty()) return

    val gate = Semaphore(6)
    // coroutineScope returns only after every hydration child has finished, so the second send
    // sees all results.
    coroutineScope {
        fillMissingCards(missing, gate, hydrated, context)
    }
    send(buildCards(entries, hydrated))
}
