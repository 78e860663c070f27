package com.talvinex.hegemonlauncher.mediaserver

import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.withContext

/** Handles for every stored server that a source can be created for. */
suspend fun MediaServerRegistry.activeSources(): List<MediaServerStreamBridge.Handle> = withContext(AppDispatchers.IO) {
    // Servers whose createSource returns null are dropped, so the list can be shorter than the
    // stored table.
    dao.getServers().mapNotNull { entity -> createSource(entity)?.let { MediaServerStreamBridge.Handle(entity.serverUid, entity.name, it) } }
}
