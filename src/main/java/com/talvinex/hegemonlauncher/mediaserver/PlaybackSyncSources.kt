package com.talvinex.hegemonlauncher.mediaserver

import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity

/**
 * Sources that can publish watch history: stored rows opted into playback sync
 * (isSyncPlayback) and not revoked, each paired with the source built from it.
 * Rows for which no source can be built are skipped.
 */
suspend fun MediaServerRegistry.playbackSyncSources(): List<Pair<MediaServerEntity, MediaServerSource>> =
    dao.getServers()
        .filter { it.syncPlayback && !it.isRevoked }
        .mapNotNull { row -> createSource(row)?.let { row to it } }
