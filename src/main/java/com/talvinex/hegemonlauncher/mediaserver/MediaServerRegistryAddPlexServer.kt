package com.talvinex.hegemonlauncher.mediaserver

import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry.AddResult
import com.talvinex.hegemonlauncher.mediaserver.plex.PlexAccountInfo
import com.talvinex.hegemonlauncher.mediaserver.plex.PlexServerResource

/** Adds one server from the account's resource list and pairs it with the result. */
internal suspend fun MediaServerRegistry.addPlexServer(
    srv: PlexServerResource,
    account: PlexAccountInfo?,
): Pair<PlexServerResource, AddResult> = srv to addPlexFromAccount(srv, account)
