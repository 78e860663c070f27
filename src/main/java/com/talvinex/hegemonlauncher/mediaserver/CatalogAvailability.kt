/*
 * Rebuilds the in-memory availability tables from the media-server database. refresh reads every
 * server and drops any whose type does not parse or has no logo. It gathers each remaining
 * server's items as kind and tmdb keys and folds them into an item-id-to-logo map through
 * buildAvailabilityMap. It then reads the servers a second time to publish a server-name-to-logo
 * map. The work runs on the IO dispatcher, and failures come back inside the Result instead of
 * being thrown.
 */
package com.talvinex.hegemonlauncher.mediaserver

import android.content.Context
import com.talvinex.hegemonlauncher.mediaserver.db.AvailabilityKey
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerDatabase
import com.talvinex.hegemonlauncher.ui.components.movierow.ServerAvailabilityRegistry
import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the per-server catalog cache into [ServerAvailabilityRegistry].
 */
object CatalogAvailability {

    /** Pairs of (branding value, catalog keys), one per server with a known origin type. */
    fun buildAvailabilityMap(
            keysByServer: List<Pair<Int, List<AvailabilityKey>>>,
    ): HashMap<String, Int> {
        // Keys are item ids from MediaServerRows.itemId. Values are the logo Int of the first
        // server, in list order, that carries the item.
        val map = HashMap<String, Int>()
        // For example, an item listed by server A and then by server B keeps A's logo. A key whose
        // kind string is not a RecentKind name makes valueOf throw, and only that key is skipped
        // by the labeled return to the inner loop.
        keysByServer.forEach { (logo, keys) ->
            keys.forEach { key ->
                val type =
                        runCatching { RecentKind.valueOf(key.kind) }.getOrNull()
                                ?: return@forEach
                // First server carrying the item wins.
                map.putIfAbsent(
                        MediaServerRows.itemId(type, key.tmdbId),
                        logo,
                )
            }
        }
        return map
    }

    /** Reloads the registry's catalog and server-name tables from the database. */
    suspend fun refresh(context: Context): Result<Unit> =
            withContext(AppDispatchers.IO) {
                // Any exception from the database or registry calls becomes a failed Result. If it
                // happens after setCatalog, the server-logo table is not updated.
                runCatching {
                    val db = MediaServerDatabase.getOrCreate(context)
                    val keysByServer =
                            db.mediaServerDao()
                                    .getServers()
                                    .mapNotNull { server ->
                                        val type =
                                                MediaServerOrigins.parseServerType(server.type)
                                                        ?: return@mapNotNull null
                                        // Servers with no branding logo contribute no catalog
                                        // entries.
                                        val logo = MediaServerBranding.logoFor(type) ?: return@mapNotNull null
                                        logo to db.mediaServerItemDao().getAllForServer(server.serverUid).map { AvailabilityKey(it.kind, it.tmdbId) }
                                    }
                    ServerAvailabilityRegistry.setCatalog(buildAvailabilityMap(keysByServer))
                    // Server name to branding table.
                    val logos =
                            db.mediaServerDao().getServers().mapNotNull { server ->
                                MediaServerOrigins.parseServerType(server.type)
                                        ?.let { MediaServerBranding.logoFor(it) }
                                        ?.let { server.name to it }
                            }
                    // Duplicate server names collapse in toMap, and the later server in the list
                    // keeps its logo.
                    ServerAvailabilityRegistry.setServerLogos(logos.toMap())
                }
            }
}
