package com.talvinex.hegemonlauncher.mediaserver.embyfamily

/**
 * One playable version of an item; every field may be absent.
 */
data class MediaSourceDto(
    val Id: String? = null,
    val Name: String? = null,
    val Container: String? = null,
    val Size: Long? = null,
    val Bitrate: Long? = null,
    val MediaStreams: List<MediaStreamDto>? = null,
)
