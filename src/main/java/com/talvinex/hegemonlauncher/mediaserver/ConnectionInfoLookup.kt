package com.talvinex.hegemonlauncher.mediaserver

/** Connection-info lookup: describe the connection state `checkConnection()` resolved. */
internal suspend fun MediaServerSource.connectionInfoLookup(): String =
    when (val c = testConnection()) {
        is ConnectionResult.Ok -> "OK (server identity matches, token valid; ${c.info.name} ${c.info.version})"
        is ConnectionResult.Failed -> "FAILED ${c.reason}" + (c.detail?.let { " ($it)" } ?: "")
    }
