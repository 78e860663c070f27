package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import com.talvinex.hegemonlauncher.mediaserver.FailReason
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry
import com.talvinex.hegemonlauncher.mediaserver.plex.PlexAccountInfo
import com.talvinex.hegemonlauncher.mediaserver.plex.PlexServerResource
import com.talvinex.hegemonlauncher.mediaserver.addPlexServers as addEachPlexServer

/** Text shown for a failed add; see [failureMessage]. */
internal fun errorMessage(context: Context, reason: FailReason, detail: String?, serverTypeName: String): String =
    failureMessage(context, reason, detail, serverTypeName)

/** Adds the picked Plex servers of [account]; each resource paired with its result, in order. */
internal suspend fun MediaServerRegistry.addPlexServers(
    account: PlexAccountInfo,
    servers: List<PlexServerResource>,
): List<Pair<PlexServerResource, MediaServerRegistry.AddResult>> =
    servers.zip(addEachPlexServer(servers, account))
