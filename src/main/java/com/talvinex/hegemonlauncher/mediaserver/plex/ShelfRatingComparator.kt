/*
 * Orders Plex metadata items from highest to lowest audience rating, so sorted lists put top-rated
 * titles first.
 */
package com.talvinex.hegemonlauncher.mediaserver.plex

import app.util.ComparisonUtils

class ShelfRatingComparator : Comparator<PlexMetadataDto> {
    // audienceRating desc; missing ratings count as 0.
    override fun compare(
        a: PlexMetadataDto,
        b: PlexMetadataDto,
    ): Int = ComparisonUtils.compareValues(b.audienceRating ?: 0.0, a.audienceRating ?: 0.0)
}
