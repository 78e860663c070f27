package com.talvinex.hegemonlauncher.ui.screens.citadel

import android.content.Context
import com.talvinex.hegemonlauncher.mediaserver.ItemTech
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry
import com.talvinex.hegemonlauncher.mediaserver.MediaServerSource
import com.talvinex.hegemonlauncher.mediaserver.RecentKind
import com.talvinex.hegemonlauncher.mediaserver.RemoteMatch
import com.talvinex.hegemonlauncher.mediaserver.ServerTechSummary
import com.talvinex.hegemonlauncher.mediaserver.common.Net
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerDatabase
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity
import com.talvinex.hegemonlauncher.model.Movie
import kotlinx.coroutines.withTimeoutOrNull

/** Remote tech summary for a movie or episode. Cached 5 min; search >6s -> null, error -> not cached. */
suspend fun CitadelData.serverTech(
    movie: Movie, server: MediaServerEntity, registry: MediaServerRegistry, context: Context,
): ServerTechSummary? {
    val isTv = !movie.isMovie
    val ids = parseLocalId(movie.id)
    // Resolve remote item id: from the local id, else via the stored item for the TMDB id
    val remoteId = ids?.second ?: movie.id.removePrefix("tv_").toIntOrNull()?.let {
        // A failed database lookup counts as no remote id, so the function returns null instead of
        // throwing.
        try { MediaServerDatabase.getOrCreate(context).mediaServerItemDao()
            .findByTmdbId(server.serverUid, it, if (movie.isMovie) RecentKind.MOVIE.name else RecentKind.SHOW.name).firstOrNull()?.remoteId
        } catch (_: Throwable) { null }
    }
    if (remoteId == null) return null
    val se = movie.season; val ep = movie.episode
    // An episode needs both season and episode to be matched, so a show missing either one yields
    // null.
    if (isTv && (se == null || ep == null)) return null
    // Season and episode are part of the key so episodes of one show get separate entries. For
    // movies both are null.
    val key = "${server.serverUid}|$remoteId|$se|$ep"
    // Entries expire after 300_000 ms (5 min). A null summary can be cached, so a known "no match"
    // is not searched again until then.
    techCache[key]?.let { if (System.currentTimeMillis() - it.first < 300_000L) return it.second }
    val source = registry.createSource(server) ?: return null
    // Timeboxed remote search
    val fetched = withTimeoutOrNull(6_000) { fetchRemoteMatch(isTv, source, remoteId, se, ep) }
        as? Net.Ok<RemoteMatch?>
    // A timeout leaves fetched null, which gives a null summary.
    val summary = (fetched?.value)?.let { ServerTechSummary.of(it.versions) }
    // Movie: persist technical details (for later cache hit)
    if (!isTv) {
        try {
            val tech = (fetched?.value)?.let { rm ->
                ItemTech.of(rm.versions, true)
            }
            if (tech != null) {
                val dao = MediaServerDatabase.getOrCreate(context).mediaServerItemDao()
                dao.findByTitleAndKind(server.serverUid, remoteId, tech.toJson())
            }
        } catch (_: Throwable) { }
    }
    // Only Net.Ok results are cached. A timeout or an error result is retried on the next call.
    if (fetched is Net.Ok<*>) techCache[key] = System.currentTimeMillis() to summary
    return summary
}

/** The remote item for a movie id, or the given episode of a show id. */
private suspend fun fetchRemoteMatch(
    isTv: Boolean, source: MediaServerSource, remoteId: String, season: Int?, episode: Int?,
): Net<RemoteMatch?> =
    if (isTv) source.findEpisodeIn(season!!, episode!!, remoteId) else source.getItem(remoteId)
