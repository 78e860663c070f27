/*
 * Finds playable streams for a TMDB movie or episode on the user's configured media servers.
 * Entries come from the local index through lookup, are matched by uid to the active handles, and
 * each matching server is queried under a timeout. A ServerHealth instance shared by all calls
 * records failing servers so later calls skip them until one succeeds again. Each version of a
 * found item becomes one StreamItem. A single lazily built instance per process is wired to the
 * registry and the item database.
 */
package com.talvinex.hegemonlauncher.mediaserver

import android.content.Context
import com.talvinex.hegemonlauncher.data.addon.StreamItem
import com.talvinex.hegemonlauncher.mediaserver.common.Net
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerDatabase
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerItemEntity
import kotlinx.coroutines.withTimeoutOrNull

class MediaServerDirectPlay(
    private val lookup: suspend (tmdbId: Int, kind: String) -> List<MediaServerItemEntity>,
    private val handles: suspend () -> List<MediaServerStreamBridge.Handle>,
    private val caps: DeviceCaps,
    private val log: (String) -> Unit,
) {
    /**
     * Shared across all calls: servers are marked down on a timeout or on most errors, and cleared
     * on any Ok reply.
     */
    private val health = ServerHealth()
    /**
     * Each server query gets at most 8 seconds, and running out counts as the server being down.
     */
    private val timeoutMs = 8_000L

    /**
     * Returns the first non-null list in index order, or null if the ids are invalid, nothing is
     * indexed, or every server was skipped, failed or had no playable item. Shows need season and
     * episode of at least 1.
     */
    suspend fun resolve(tmdbId: Int, isShow: Boolean, season: Int, episode: Int): List<StreamItem>? {
        if (tmdbId <= 0) { log("direct play: tmdbId invalid ($tmdbId)"); return null }
        if (isShow && (season <= 0 || episode <= 0)) return null
        val kind = if (isShow) RecentKind.SHOW else RecentKind.MOVIE
        // Handles are read once per call, so an indexed server that is no longer configured is
        // logged and skipped.
        val hoods = handles()
        val entries = lookup(tmdbId, kind.name)
        if (entries.isEmpty()) log("direct play: tmdb=$tmdbId ($kind) nu e în indexul serverelor")
        for (e in entries) {
            val h = hoods.firstOrNull { it.uid == e.serverUid }
            if (h == null) { log("direct play: serverul ${e.serverUid} nu mai e configurat"); continue }
            val streams = streamsOf(h, e.remoteId, isShow, season, episode)
            if (streams != null) return streams
        }
        return null
    }

    /**
     * Gathers streams from every indexed server; failures add nothing, so the result is an empty
     * list rather than null.
     */
    suspend fun resolveAll(tmdbId: Int, isShow: Boolean, season: Int, episode: Int): List<StreamItem> {
        if (tmdbId <= 0 || (isShow && (season <= 0 || episode <= 0))) return emptyList()
        val kind = if (isShow) RecentKind.SHOW else RecentKind.MOVIE
        val hoods = handles()
        // distinctBy keeps the first entry per server, so each server is queried at most once.
        val entries = lookup(tmdbId, kind.name).distinctBy { it.serverUid }
        val out = mutableListOf<StreamItem>()
        for (e in entries) {
            val h = hoods.firstOrNull { it.uid == e.serverUid } ?: continue
            out += streamsOf(h, e.remoteId, isShow, season, episode) ?: emptyList()
        }
        return out
    }

    /**
     * Skips the index and always fetches the item with getItem, never as an episode.
     */
    suspend fun resolveRemote(serverUid: String, remoteId: String): List<StreamItem>? {
        val hoods = handles()
        val h = hoods.firstOrNull { it.uid == serverUid }
        if (h == null) {
            log("direct play: serverul $serverUid nu mai e configurat")
            return null
        }
        return streamsOf(h, remoteId, false, 0, 0)
    }

    private suspend fun streamsOf(handle: MediaServerStreamBridge.Handle, remoteId: String, isShow: Boolean, season: Int, episode: Int): List<StreamItem>? {
        // A server marked down is not contacted at all.
        if (health.isDown(handle.uid)) { log("direct play: ${handle.name} marcat căzut, sărit"); return null }
        val result = withTimeoutOrNull(timeoutMs) {
            if (isShow) handle.source.findEpisodeIn(season, episode, remoteId)
            else handle.source.getItem(remoteId)
        }
        // A null result is treated as a timeout and marks the server down.
        if (result == null) { log("direct play: ${handle.name} timeout (${timeoutMs}ms)"); health.markDown(handle.uid); return null }
        return when (result) {
            is Net.Err -> {
                log("direct play: ${handle.name} eroare ${result.reason} ${result.detail ?: ""}")
                // BAD_CREDENTIALS leaves the health state unchanged; any other reason marks the
                // server down.
                if (result.reason != FailReason.BAD_CREDENTIALS) health.markDown(handle.uid)
                null
            }
            is Net.Ok -> {
                health.clearDown(handle.uid)
                // An item that is missing or has no versions gives null, so resolve moves on to
                // the next indexed entry.
                val match = result.value?.takeIf { it.versions.isNotEmpty() }
                if (match == null) { log("direct play: ${handle.name} răspunde dar itemul $remoteId nu e redabil/vizibil"); null }
                else {
                    // Direct-playable versions first, then higher resolution, then larger files.
                    val versions = match.versions.sortedWith(
                        compareByDescending<MediaVersion> { PlaybackPolicy.choosePlayMode(it, caps) == PlayMode.DIRECT }
                            .thenByDescending { it.height }
                            .thenByDescending { it.sizeBytes }
                    )
                    // The play mode is worked out again for each version, and the output keeps the
                    // sorted order, e.g. a direct 1080 version comes before a non-direct 2160 one.
                    versions.map { version ->
                        val mode = PlaybackPolicy.choosePlayMode(version, caps)
                        val urls = handle.source.resolveStreamUrls(match, version)
                        StreamItemMapper.toStreamItem(handle.source.type, handle.uid, handle.name, version, mode, urls)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Volatile lets the unlocked fast path see an instance published inside the lock.
         */
        @Volatile
        private var instance: MediaServerDirectPlay? = null

        fun getInstance(context: Context): MediaServerDirectPlay {
            instance?.let { return it }
            return synchronized(this) {
                instance ?: run {
                    // Using the application context keeps the singleton from holding on to an
                    // Activity.
                    val app = context.applicationContext
                    val registry = MediaServerRegistry.getOrCreate(app)
                    val dao = MediaServerDatabase.getOrCreate(app).mediaServerItemDao()
                    MediaServerDirectPlay(
                        lookup = { tmdb, kind -> dao.findByTmdbIdAndKind(tmdb, kind) },
                        handles = { registry.activeSources() },
                        caps = AndroidDeviceCaps(app),
                        // The log lines are dropped.
                        log = {},
                    ).also { instance = it }
                }
            }
        }
    }
}
