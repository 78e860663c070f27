/*
 * Returns a source for the stored server with this uid only when its playback sync is on and it is
 * not revoked.
 */
package com.talvinex.hegemonlauncher.mediaserver

suspend fun MediaServerRegistry.playbackSyncSource(serverUid: String): MediaServerSource? {
    val row = dao.getServerByUid(serverUid) ?: return null
    if (!row.syncPlayback || row.isRevoked) return null
    return createSource(row)
}
