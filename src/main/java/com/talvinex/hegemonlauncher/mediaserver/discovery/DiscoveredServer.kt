/*
 * Holds one server found on the local network, with its type and url.
 */
package com.talvinex.hegemonlauncher.mediaserver.discovery

import com.talvinex.hegemonlauncher.mediaserver.ServerType

data class DiscoveredServer(
    val type: ServerType,
    val uid: String?,
    val name: String?,
    val url: String,
)
