/*
 * Wraps a metadata list with totalSize and size counts, all of them nullable.
 */
package com.talvinex.hegemonlauncher.mediaserver.plex

data class PlexMetadataContainerDto(
    val Metadata: List<PlexMetadataDto>? = null,
    val totalSize: Int? = null,
    val size: Int? = null,
)
