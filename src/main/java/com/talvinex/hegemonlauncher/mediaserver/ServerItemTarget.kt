package com.talvinex.hegemonlauncher.mediaserver

/** Where one server-library item can be found: the source to reach it through, its id there. */
class ServerItemTarget(
    val serverUid: String,
    val serverName: String,
    val remoteId: String,
    val source: MediaServerSource?,
)
