package com.talvinex.hegemonlauncher.ui.screens.citadel

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.ui.platform.LocalContext
import com.talvinex.hegemonlauncher.mediaserver.ItemTech
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry
import com.talvinex.hegemonlauncher.mediaserver.RemoteMatch
import com.talvinex.hegemonlauncher.mediaserver.ServerTechSummary
import com.talvinex.hegemonlauncher.mediaserver.common.Net
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerDatabase
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerItemEntity
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

private const val FETCH_DELAY_MS = 600L

/**
 * The quality badge of the server file backing [movie]. The stored badge is shown first; when the
 * stored tech is incomplete, it is fetched from the server after a short delay and replaces it.
 */
@Composable
fun rememberServerFileSummary(movie: Movie, preferServerUid: String?): State<ServerTechSummary?> {
    val context = LocalContext.current
    return produceState<ServerTechSummary?>(initialValue = null, movie.id, preferServerUid) {
        // Fresh inputs -> drop the previous resolution so a recycled cell never flashes a
        // stale badge while the new key resolves.
        value = null

        // With no matching row, the value stays null.
        val found = ServerFileInfo.cached(context, movie, preferServerUid) ?: return@produceState
        value = found.summary
        val needsFetch = found.needsFetch ?: return@produceState
        // produceState cancels this block when movie.id or preferServerUid changes, so a cell that
        // scrolls past within this delay never starts a server lookup.
        delay(FETCH_DELAY_MS)
        // A null result leaves the stored badge in place.
        ServerFileInfo.fetch(context, needsFetch)?.let { value = it }
    }
}

/**
 * Resolves the quality ([ItemTech] badge) of the server file a movie would be played from, using
 * the local `media_server_items.tech` row and, when that is incomplete, one live lookup on the
 * server whose result is written back to the row.
 */
object ServerFileInfo {

    private const val FETCH_TIMEOUT_MS = 6_000L

    /** The stored badge for [movie]'s server file, or null when there is no matching row. */
    suspend fun cached(context: Context, movie: Movie, preferServerUid: String?): Found? =
        withContext(AppDispatchers.IO) {
            val entity = entityFor(context, movie, preferServerUid) ?: return@withContext null
            val tech = ItemTech.fromJson(entity.tech)
            // The summary is null when the stored tech is absent or unparseable. Either case, or
            // an incomplete tech, hands the row back for a fetch.
            Found(tech?.summary(), if (tech != null && tech.complete) null else entity)
        }

    /** Looks [entity] up on its server, stores the measured tech and returns its badge, or null. */
    suspend fun fetch(context: Context, entity: MediaServerItemEntity): ServerTechSummary? =
        withContext(AppDispatchers.IO) {
            val database = MediaServerDatabase.getOrCreate(context)
            val server = database.mediaServerDao().getServerByUid(entity.serverUid) ?: return@withContext null
            val source = MediaServerRegistry.getOrCreate(context).createSource(server) ?: return@withContext null
            // A timeout gives null and is treated like any non-Ok result: no write-back and no
            // badge.
            val match = withTimeoutOrNull(FETCH_TIMEOUT_MS) { source.getItem(entity.remoteId) }
            val remote = (match as? Net.Ok<RemoteMatch?>)?.value ?: return@withContext null
            val tech = ItemTech.of(remote.versions, true) ?: return@withContext null
            database.mediaServerItemDao().upsertAll(listOf(entity.copy(tech = tech.toJson())))
            tech.summary()
        }

    /**
     * The local `media_server_items` row backing [movie], or null. A local id resolves to its exact
     * row; a TMDB id prefers the row on [preferServer], falling back to the lowest-height, then
     * smallest file across all servers.
     */
    private suspend fun entityFor(context: Context, movie: Movie, preferServer: String?): MediaServerItemEntity? {
        if (!movie.isMovie) return null
        val dao = MediaServerDatabase.getOrCreate(context).mediaServerItemDao()
        // A parsed local id returns here even without a row; it never falls back to the TMDB
        // lookup.
        CitadelData.parseLocalId(movie.id)?.let { (server, remoteId) ->
            return dao.findByServerAndRemoteIds(server, listOf(remoteId)).firstOrNull()
        }
        val tmdbId = movie.id.toIntOrNull() ?: return null
        val candidates = dao.findByTmdbIdAndKind(tmdbId, "MOVIE")
        // minWith throws on an empty list, so this check must stay ahead of it.
        if (candidates.isEmpty()) return null
        candidates.firstOrNull { it.serverUid == preferServer }?.let { return it }
        // Rows whose tech is missing or unparseable count as height 0 and size 0, so they sort
        // first. For heights 1080 and 720, the 720 row wins; at equal heights, the smaller
        // sizeBytes wins.
        return candidates.minWith(
            compareBy<MediaServerItemEntity>({ ItemTech.fromJson(it.tech)?.height ?: 0 })
                .thenBy { ItemTech.fromJson(it.tech)?.sizeBytes ?: 0L },
        )
    }

    /** The stored badge for a server file, paired with the row to refetch when that badge is incomplete. */
    class Found(
        val summary: ServerTechSummary?,
        /** Non-null -> the stored tech is missing or incomplete; this row is fetched from its server. */
        val needsFetch: MediaServerItemEntity?,
    )
}
