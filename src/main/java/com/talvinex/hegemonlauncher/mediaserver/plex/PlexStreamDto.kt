package com.talvinex.hegemonlauncher.mediaserver.plex

/**
 * Represents a media stream
 */
data class PlexStreamDto(
    val streamType: Int? = null,
    val codec: String? = null,
    val colorTrc: String? = null,
    val DOVIPresent: Boolean? = null,
    val displayTitle: String? = null,
    val selected: Boolean? = null,
    val languageCode: String? = null
)
