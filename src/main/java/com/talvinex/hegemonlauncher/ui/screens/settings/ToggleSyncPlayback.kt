/*
 * Flips one server's sync-playback flag by writing the negation of the passed entity's value to
 * the registry.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity

internal suspend fun toggleSyncPlayback(registry: MediaServerRegistry, srv: MediaServerEntity) {
    registry.setSyncPlayback(srv.id, !srv.syncPlayback)
}
