package com.talvinex.hegemonlauncher.mediaserver

/** Ready-to-play URLs for a stream. */
data class StreamUrls(
    /** Direct play URL. */
    val direct: String,
    /** HLS URL. */
    val hls: String,
)
