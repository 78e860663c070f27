package com.talvinex.hegemonlauncher.mediaserver.plex

import app.util.ComparisonUtils
import com.talvinex.hegemonlauncher.mediaserver.MediaVersion

// Prepare DirectPlay comparator
class PrepareDirectPlayComparator : Comparator<MediaVersion> {
    // Ascending by bitrate.
    override fun compare(
        a: MediaVersion,
        b: MediaVersion,
    ): Int = ComparisonUtils.compareValues(a.bitrate, b.bitrate)
}
