/*
 * Fetches shelf items by starting one concurrent query per usable Plex section, then gathering the
 * results in section order.
 */
package com.talvinex.hegemonlauncher.mediaserver.plex

import com.talvinex.hegemonlauncher.mediaserver.common.Net
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import app.util.StringUtils

private suspend fun PlexSource.shelfSectionResults(
    sectionKey: String,
    type: Int,
    params: Map<String, String>,
    limit: Int,
): Net<List<PlexMetadataDto>> = client.sectionQuery(sectionKey, type, params, limit)

// Queries every movie section, and show sections when wanted, concurrently.
private suspend fun PlexSource.shelfResults(
    secs: List<PlexDirectoryDto>,
    wantsShows: Boolean,
    params: Map<String, String>,
    limit: Int,
): List<Net<List<PlexMetadataDto>>> = coroutineScope {
    val deferreds = ArrayList<Deferred<Net<List<PlexMetadataDto>>>>()
    // Sections whose key is null or blank are skipped without a query.
    secs.forEach { dir ->
        val key = dir.key?.takeUnless(StringUtils::isBlank) ?: return@forEach
        // The section type is matched ignoring case: movie maps to 1 and show to 2, and any other
        // or missing type is skipped.
        val type =
            when (dir.type?.lowercase()) {
                "movie" -> 1
                "show" -> 2
                else -> return@forEach
            }
        if (type == 2 && !wantsShows) return@forEach
        deferreds.add(async { shelfSectionResults(key, type, params, limit) })
    }
    // Awaiting in list order keeps results aligned with the queried sections; an exception thrown
    // by any query cancels the rest through coroutineScope.
    deferreds.map { it.await() }
}
