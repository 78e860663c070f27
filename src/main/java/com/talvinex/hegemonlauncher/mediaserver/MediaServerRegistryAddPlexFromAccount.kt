package com.talvinex.hegemonlauncher.mediaserver

import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry.AddResult
import com.talvinex.hegemonlauncher.mediaserver.plex.PlexAccountInfo
import com.talvinex.hegemonlauncher.mediaserver.plex.PlexServerResource
import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/** Plex via account: the server resource brings its own token and connection list. */
internal suspend fun MediaServerRegistry.addPlexFromAccount(
    server: PlexServerResource,
    account: PlexAccountInfo?,
): AddResult = withContext(AppDispatchers.IO) {
    // Parse the server's connection URIs; unparsable ones are skipped.

    val candidates = server.connectionUris.mapNotNull { address -> address.toHttpUrlOrNull() }
    // The token comes from the server resource; with a null account, email and id are stored as
    // null. An empty candidate list is still passed on.
    savePlex(
        candidates,
        token = server.accessToken,
        displayName = server.name,
        expectUid = server.uid,
        accountId = account?.id ?: "",
    )
}
