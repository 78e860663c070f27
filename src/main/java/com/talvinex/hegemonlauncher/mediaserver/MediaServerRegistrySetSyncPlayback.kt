/*
 * Writes the sync-playback flag for the given server id straight to the registry's dao, with no
 * checks.
 */
package com.talvinex.hegemonlauncher.mediaserver

internal class MediaServerRegistrySetSyncPlayback(
    private val registry: MediaServerRegistry,
    private val id: String,
    private val enabled: Boolean,
) {
    suspend operator fun invoke() {
        registry.dao.setSyncPlayback(id, enabled)
    }
}
