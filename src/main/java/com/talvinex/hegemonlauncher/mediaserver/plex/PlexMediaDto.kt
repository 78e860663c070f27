/*
 * Describes one media entry's container, codecs, width, height, bitrate and audio channels along
 * with its parts, and any field may be absent.
 */
package com.talvinex.hegemonlauncher.mediaserver.plex

data class PlexMediaDto(
    val id: String? = null,
    val container: String? = null,
    val videoCodec: String? = null,
    val audioCodec: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val bitrate: Long? = null,
    val audioChannels: Int? = null,
    val Part: List<PlexPartDto>? = null,
)
