package com.talvinex.hegemonlauncher.ui.screens.citadel

import com.talvinex.hegemonlauncher.mediaserver.MediaServerSource
import com.talvinex.hegemonlauncher.mediaserver.RecentItem
import com.talvinex.hegemonlauncher.mediaserver.common.Net
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

internal object CitadelData {
    // Looks up every watchlist entry on the media server in parallel; [lookups]
    // bounds how many lookups run at once. An entry whose lookup does not
    // return Net.Ok yields null.
    suspend fun watchlistEntries(
        watchlist: List<WatchlistRef>,
        lookups: Semaphore,
        source: MediaServerSource,
    ): List<RecentItem?> = coroutineScope {
        // Results keep watchlist order, one per entry. A lookup that throws, rather than returning
        // a non-Ok result, cancels its siblings and propagates.
        watchlist.map { ref ->
            async {
                // withPermit releases the permit even when the lookup throws.
                lookups.withPermit {
                    (source.fetchRecent(ref.kind, ref.id) as? Net.Ok)?.value as RecentItem?
                }
            }
        }.awaitAll()
    }
}
