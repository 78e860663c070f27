/*
 * Describes one resource from a resource listing, carrying its own access token and list of
 * connections; every field is nullable with a null default.
 */
package com.talvinex.hegemonlauncher.mediaserver.plex

data class PlexResourceDto(
    val name: String? = null,
    val provides: String? = null,
    val clientIdentifier: String? = null,
    val owned: Boolean? = null,
    val sourceTitle: String? = null,
    val accessToken: String? = null,
    val connections: List<PlexConnectionDto>? = null,
)
