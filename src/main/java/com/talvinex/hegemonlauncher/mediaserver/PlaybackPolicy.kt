package com.talvinex.hegemonlauncher.mediaserver

object PlaybackPolicy {
    // Containers that are played directly.
    private val DIRECT_CONTAINERS = setOf("mkv", "matroska", "webm", "mp4", "m4v", "mov", "ts", "mpegts")

    fun choosePlayMode(version: MediaVersion, caps: DeviceCaps): PlayMode {
        // Only the first listed container is checked; an empty one does not force HLS.
        val container = version.container.substringBefore(',').trim().lowercase()
        // The container is checked before the codecs. Any failed check forces HLS, and blank
        // codecs are skipped.
        if (container.isNotEmpty() && container !in DIRECT_CONTAINERS) return PlayMode.HLS
        if (version.videoCodec.isNotBlank() && !caps.supportsContainer(version.videoCodec.lowercase())) return PlayMode.HLS
        if (version.audioCodec.isNotBlank() && !caps.supportsCodec(version.audioCodec.lowercase())) return PlayMode.HLS
        return PlayMode.DIRECT
    }
}
