package com.talvinex.hegemonlauncher.ui.screens.citadel

import android.content.Context
import com.talvinex.hegemonlauncher.mediaserver.MediaServerSource
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity

/**
 * Watchlist: when a local map is given → CitadelData.watchlistFromCatalog,
 * else CitadelData.watchlistEntries, both keyed by the server's uid.
 */
suspend fun streamWatchlistD(
    localTmdb: Map<String, List<CitadelData.Entry>>?,
    ctx: Context,
    source: MediaServerSource,
    server: MediaServerEntity,
): List<CitadelData.Entry> {
    val key = server.serverUid
    // Only whether localTmdb is null picks the branch; neither call receives the map, so an empty
    // map still takes the catalog path.
    return if (localTmdb != null) {
        CitadelData.watchlistFromCatalog(ctx, source, key)
    } else {
        CitadelData.watchlistEntries(ctx, source, key)
    }
}
