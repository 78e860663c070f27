package com.talvinex.hegemonlauncher.mediaserver.plex

import app.util.ComparisonUtils

/**
 * Never-watched items compare equal to each other and to lastViewedAt 0.
 */
class ShelfViewedComparator : Comparator<PlexMetadataDto> {
    // lastViewedAt desc (most recently watched first); never-watched sorts last.
    override fun compare(
        a: PlexMetadataDto,
        b: PlexMetadataDto,
    ): Int = ComparisonUtils.compareValues(b.lastViewedAt ?: 0L, a.lastViewedAt ?: 0L)
}
