package com.talvinex.hegemonlauncher.mediaserver.plex

import app.util.ComparisonUtils

// Recently added comparator
class RecentlyAddedComparator : Comparator<Pair<PlexMetadataDto, Long>> {
    // Descending by the paired Long value.
    override fun compare(
        a: Pair<PlexMetadataDto, Long>,
        b: Pair<PlexMetadataDto, Long>,
    ): Int = ComparisonUtils.compareValues(b.second, a.second)
}
