/*
 * Carries the server's friendly name, machine identifier and version from a root response.
 */
package com.talvinex.hegemonlauncher.mediaserver.plex

data class PlexRootContainerDto(
    val friendlyName: String? = null,
    val machineIdentifier: String? = null,
    val version: String? = null,
)
