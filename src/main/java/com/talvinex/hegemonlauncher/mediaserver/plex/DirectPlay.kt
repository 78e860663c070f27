package com.talvinex.hegemonlauncher.mediaserver.plex

import com.talvinex.hegemonlauncher.mediaserver.MediaVersion
import com.talvinex.hegemonlauncher.mediaserver.RemoteMatch
import com.talvinex.hegemonlauncher.util.AppLogger

// Resolves the stream URIs of the first version; any failure is ignored.
private suspend fun PlexSource.directPlay(
    hit: RemoteMatch,
    sorted: List<MediaVersion>,
) {
    runCatching {
        // first() throws on an empty list; runCatching swallows that, so nothing is logged.
        val chosenVersion = sorted.first()
        val uris = resolveStreamUrls(hit, chosenVersion)
        listOf(uris.direct, uris.hls).forEach { u -> AppLogger.d("PlexSource", "[openStream] primary: $u") }
    }
}
