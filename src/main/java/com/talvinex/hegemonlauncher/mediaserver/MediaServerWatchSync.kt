package com.talvinex.hegemonlauncher.mediaserver

import com.talvinex.hegemonlauncher.mediaserver.common.Net
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Mirrors watched-state changes out to configured media-server backends. Matches the title by its
 * TMDB id and sets its watched flag server-side.
 *
 * Runs across every configured server, concurrently, and is a no-op when none is set up.
 */
internal object MediaServerWatchSync {

    /** Runs [block] against every configured server (failure isolated per source). */
    private suspend fun forEachServer(registry: MediaServerRegistry, block: suspend (MediaServerSource) -> Unit) {
        val sources = registry.playbackSyncSources()
        // With no servers configured, return before starting any coroutines.
        if (sources.isEmpty()) return
        // coroutineScope returns only after every launched update finishes. Each child catches its
        // own exception, so one failure never cancels the scope or the other servers.
        coroutineScope {
            sources.forEach { (_, source) ->
                launch {
                    try {
                        block(source)
                    } catch (e: Exception) {
                        // A failing server must not affect the others.
                    }
                }
            }
        }
    }

    suspend fun markEpisode(registry: MediaServerRegistry, showTmdbId: Int, season: Int, episode: Int, watched: Boolean) {
        forEachServer(registry) { source ->
            val match = (source.findEpisode(null, showTmdbId, season, episode) as? Net.Ok<RemoteMatch?>)?.value ?: return@forEachServer
            // Reached only when the lookup returned Net.Ok with a match. A failed or empty search
            // skips this server.
            source.setWatched(match.ref.remoteId, watched)
        }
    }

    suspend fun markMovie(registry: MediaServerRegistry, tmdbId: Int, watched: Boolean) {
        forEachServer(registry) { source ->
            val match = (source.findMovie(null, tmdbId) as? Net.Ok<RemoteMatch?>)?.value ?: return@forEachServer
            source.setWatched(match.ref.remoteId, watched)
        }
    }
}
