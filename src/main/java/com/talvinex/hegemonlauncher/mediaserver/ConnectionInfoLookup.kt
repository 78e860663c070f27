package com.talvinex.hegemonlauncher.mediaserver

/** Connection-info lookup: describe the connection state `checkConnection()` resolved. */
internal suspend fun MediaServerSource.connectionInfoLookup(): String =
    when (val c = checkConnection()) {
        is ConnectionResult.Ok -> "OK (server identity matches, token valid; ${c.info.serverName} ${c.info.serverVersion})"
        is ConnectionResult.Failed -> "FAILED ${c.reason}" + (c.detail?.let { " ($it)" } ?: "")
    }
