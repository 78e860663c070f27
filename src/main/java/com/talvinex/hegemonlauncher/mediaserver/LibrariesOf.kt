package com.talvinex.hegemonlauncher.mediaserver

import com.talvinex.hegemonlauncher.mediaserver.common.Net

// Lists the libraries currently on one saved server. Empty when the server is unknown,
// has no usable source, or can't be reached.
suspend fun MediaServerRegistry.librariesOf(id: String): List<RemoteLibrary> {
    val entity = dao.getServer(id) ?: return emptyList()
    val source = createSource(entity) ?: return emptyList()
    // A successful ping carries the server's libraries, so one call both checks that the server is
    // reachable and lists them.
    return when (val result = source.listLibraries()) {
        is Net.Ok -> result.value
        // An unreachable server has no libraries to show.
        is Net.Err -> emptyList()
    }
}
