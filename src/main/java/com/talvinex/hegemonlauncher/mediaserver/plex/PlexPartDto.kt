/*
 * Describes one file part of a media item, with its size, container and nested stream list.
 */
package com.talvinex.hegemonlauncher.mediaserver.plex

data class PlexPartDto(
    val id: String? = null,
    val key: String? = null,
    val file: String? = null,
    val size: Long? = null,
    val container: String? = null,
    val Stream: List<PlexStreamDto>? = null,
)
