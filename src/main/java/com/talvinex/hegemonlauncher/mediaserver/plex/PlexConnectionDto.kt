/*
 * Holds one connection's protocol, address, port, URI and local, relay and IPv6 flags, all
 * nullable with null defaults.
 */
package com.talvinex.hegemonlauncher.mediaserver.plex

data class PlexConnectionDto(
    val protocol: String? = null,
    val address: String? = null,
    val port: Int? = null,
    val uri: String? = null,
    val local: Boolean? = null,
    val relay: Boolean? = null,
    val IPv6: Boolean? = null,
)
