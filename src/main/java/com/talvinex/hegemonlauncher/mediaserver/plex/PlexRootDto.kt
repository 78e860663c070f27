/*
 * Wraps the root response's MediaContainer, which holds the server identity fields.
 */
package com.talvinex.hegemonlauncher.mediaserver.plex

data class PlexRootDto(
    val MediaContainer: PlexRootContainerDto? = null,
)
