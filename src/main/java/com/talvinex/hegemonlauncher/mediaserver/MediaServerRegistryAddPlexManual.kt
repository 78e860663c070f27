/*
 * Adds a Plex server from a URL and token typed by the user. It parses the URL, rejects a blank
 * token, and hands the single endpoint and the trimmed token to savePlex, whose result is
 * returned.
 */
package com.talvinex.hegemonlauncher.mediaserver

import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry.AddResult
import com.talvinex.hegemonlauncher.mediaserver.common.ServerUrl
import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.withContext

/** Plex without an account: one endpoint plus a token the user already has. */
internal suspend fun MediaServerRegistry.addPlexManual(urlInput: String, token: String): AddResult = withContext(AppDispatchers.IO) {
    val r = ServerUrl.parseServerUrl(ServerType.PLEX, urlInput)
        ?: return@withContext AddResult.Failed(FailReason.INVALID_URL, null)
    // The URL is checked first, so input with both a bad URL and a blank token reports
    // INVALID_URL.
    if (token.isBlank()) return@withContext AddResult.Failed(FailReason.BAD_CREDENTIALS, null)
    savePlex(listOf(r), token = token.trim())
}
