package com.talvinex.hegemonlauncher.mediaserver.plex

/**
 * Un servidor Plex con sus URIs de conexión.
 */
data class PlexServerResource(
    val name: String,
    val uid: String,
    val owned: Boolean,
    val ownerName: String?,
    val accessToken: String,
    val connectionUris: List<String>,
)
