package com.talvinex.hegemonlauncher.mediaserver

/** One remote variant of a title (a server item / version) and its technical stream facts. */
data class MediaVersion(
    val key: String,
    val name: String,
    val container: String,
    val videoCodec: String,
    val width: Int,
    val height: Int,
    val videoRange: String,
    val audioCodec: String,
    val audioTitle: String,
    val audioChannels: Int,
    val sizeBytes: Long,
    val bitrate: Long,
    val locator: String = "",
    /** Audio track languages for this item. */
    val audioLanguages: List<String> = emptyList(),
    /** Subtitle track languages for this item. */
    val subtitleLanguages: List<String> = emptyList(),
)
