/*
 * Resolves a launcher movie or show id into the server copies that can be reached. An id that
 * CitadelData.parseLocalId recognizes gives one uid and remote-id pair directly. Otherwise the
 * numeric tmdb id is looked up in the media server database by kind. A pair is kept only if the
 * registry knows its server, the server is not revoked and a source can be built. The first target
 * for each server uid wins.
 */
package com.talvinex.hegemonlauncher.mediaserver

import android.content.Context

import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerDatabase
import com.talvinex.hegemonlauncher.ui.screens.citadel.CitadelData
import com.talvinex.hegemonlauncher.util.AppDispatchers

import kotlinx.coroutines.withContext

object ServerItemTargets {
    /**
     * The server copies of the movie or show [movieId]. Empty when the id has no tmdb id or no
     * server holds it. Copies sharing a server uid collapse to one target.
     */
    suspend fun forMovieId(context: Context, movieId: String): List<ServerItemTarget> = withContext(AppDispatchers.IO) {
        val registry = MediaServerRegistry.getOrCreate(context)
        val pairs: List<Pair<String, String>> = CitadelData.parseLocalId(movieId)
            ?.let { listOf(it.first to it.second) }
            ?: run {
                // For example, "tv_1399" gives a show lookup for 1399 and "550" a movie lookup,
                // while "tv_abc" or "0" yield no pairs.
                val isShow: Boolean = movieId.startsWith("tv_")
                val tmdbId: Int? = movieId.removePrefix("tv_").toIntOrNull()
                if (tmdbId == null || tmdbId <= 0) {
                    emptyList()
                } else {
                    val kind: RecentKind = if (isShow) RecentKind.SHOW else RecentKind.MOVIE
                    val dao = MediaServerDatabase.getOrCreate(context).mediaServerItemDao()
                    dao.findByTmdbIdAndKind(tmdbId, kind.name).map { it.serverUid to it.remoteId }
                }
            }
        val seen = HashSet<String>()
        val result = ArrayList<ServerItemTarget>()
        pairs
            .mapNotNull { (uid, remoteId) ->
                val server = registry.serverByUid(uid) ?: return@mapNotNull null
                if (server.isRevoked) return@mapNotNull null
                val source = registry.createSource(server) ?: return@mapNotNull null
                ServerItemTarget(uid, server.name, remoteId, source)
            }
            .filter { seen.add(it.serverUid) }
            .forEach { result.add(it) }
        result
    }
}
