/*
 * Gathers playable streams for a movie or episode from all active media servers at once and turns
 * each server's match into StreamItem entries. For each server, a cached lookup result is used
 * first. The server is only queried when nothing is cached, and that query has a 10-second limit.
 * Failures and timeouts mark the server down, so later calls skip it while ServerHealth reports it
 * down.
 */
package com.talvinex.hegemonlauncher.mediaserver

import android.content.Context
import com.talvinex.hegemonlauncher.data.addon.StreamItem
import com.talvinex.hegemonlauncher.mediaserver.common.Net
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.CancellationException

class MediaServerStreamBridge internal constructor(
    private val handles: suspend () -> List<Handle>,
    caps: AndroidDeviceCaps,
) {
    class Handle(val uid: String, val name: String, val source: MediaServerSource)

    private val caps: DeviceCaps = caps
    private val index = MediaServerIndex()
    private val health = ServerHealth()
    private val perServerTimeoutMs = 10_000L

    private suspend fun streamsFor(
        handle: Handle,
        key: String,
        find: suspend (Handle) -> Net<RemoteMatch?>,
    ): List<StreamItem> {
        if (health.isDown(handle.uid)) return emptyList()

        // Missing is a cached negative result, so a server known to lack this title is not asked
        // again; null means nothing is cached for the key.
        val cached = index.lookup(key)
        val match: RemoteMatch = when (cached) {
            is MediaServerIndex.Hit.Found -> cached.match
            MediaServerIndex.Hit.Missing -> return emptyList()
            null -> {
                // A timeout or a thrown error both count as the server being down.
                val result = try {
                    // withTimeoutOrNull yields null after 10,000 ms, which the when below treats
                    // the same as a thrown error.
                    withTimeoutOrNull(perServerTimeoutMs) { find(handle) }
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so that cancelling collect stops this coroutine
                    // instead of marking the server down.
                    throw e
                } catch (e: Exception) {
                    AppLogger.w(TAG, "find threw for ${handle.uid}", e)
                    null
                }
                when (result) {
                    null -> { health.markDown(handle.uid); return emptyList() }
                    is Net.Err -> { AppLogger.w(TAG, "find failed for ${handle.uid}: ${result.reason}"); health.markDown(handle.uid); return emptyList() }
                    is Net.Ok -> {
                        health.clearDown(handle.uid)
                        val found = result.value
                        // Both outcomes are cached, so a not-found answer also avoids repeat
                        // queries for the same key.
                        if (found == null) index.putMissing(key) else index.putFound(key, found)
                        found
                    }
                }
            }
        } ?: return emptyList()

        // Each version of the match becomes one StreamItem, with its play mode chosen against this
        // device's caps.
        return match.versions.map { version ->
            StreamItemMapper.toStreamItem(handle.source.type, handle.uid, handle.name, version,
                PlaybackPolicy.choosePlayMode(version, caps),
                handle.source.resolveStreamUrls(match, version))
        }
    }

    suspend fun collect(key: (Handle) -> String, find: suspend (Handle) -> Net<RemoteMatch?>): List<StreamItem> {
        val snapshot = handles()
        if (snapshot.isEmpty()) return emptyList()
        // All servers are queried concurrently, and awaitAll keeps results in snapshot order, so
        // the flattened list groups streams by server.
        return coroutineScope { snapshot.map { h -> async { streamsFor(h, key(h), find) } }.awaitAll().flatten() }
    }

    suspend fun forMovie(imdbId: String?, tmdbId: Int?): List<StreamItem> =
        collect({ MediaServerCacheKeyFactory.movie(it.uid, imdbId, tmdbId) }) { it.source.findMovie(imdbId, tmdbId) }

    suspend fun forEpisode(showImdbId: String?, showTmdbId: Int?, season: Int, episode: Int): List<StreamItem> =
        collect({ MediaServerCacheKeyFactory.episode(it.uid, showImdbId, showTmdbId, season, episode) }) { it.source.findEpisode(showImdbId, showTmdbId, season, episode) }

    companion object {
        private const val TAG = "MediaServerBridge"

        fun create(context: Context): MediaServerStreamBridge {
            // Uses the application context so the registry and caps hold no reference to a
            // shorter-lived caller context.
            val appCtx = context.applicationContext
            val mediaServerRegistry = MediaServerRegistry.getOrCreate(appCtx)
            return MediaServerStreamBridge({ mediaServerRegistry.activeSources() }, AndroidDeviceCaps(appCtx))
        }
    }
}
