package com.talvinex.hegemonlauncher.mediaserver

import com.talvinex.hegemonlauncher.mediaserver.plex.PlexAccountInfo
import com.talvinex.hegemonlauncher.mediaserver.plex.PlexServerResource
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

// Registers every picked resource concurrently and waits for all of them.
suspend fun MediaServerRegistry.addPlexServers(
    servers: List<PlexServerResource>,
    account: PlexAccountInfo,
) = coroutineScope {
    // If any registration throws, coroutineScope cancels the rest and rethrows. On success the
    // results keep the order of servers.
    servers.map { resource -> async { addPlexFromAccount(resource, account) } }.awaitAll()
}
