/*
 * Wraps the top-level MediaContainer of a metadata list response, defaulting to null.
 */
package com.talvinex.hegemonlauncher.mediaserver.plex

data class PlexMetadataListDto(
    val MediaContainer: PlexMetadataContainerDto? = null,
)
