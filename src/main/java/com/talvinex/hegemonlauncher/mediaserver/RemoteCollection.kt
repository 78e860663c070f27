package com.talvinex.hegemonlauncher.mediaserver

/**
 * A collection on a media server.
 */
data class RemoteCollection(
    /** The server's own id. */
    val id: String,
    val title: String,
    val poster: String?,
)
