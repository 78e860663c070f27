/*
 * Orders metadata by audienceRating from highest to lowest, treating a missing rating as 0.0.
 */
package com.talvinex.hegemonlauncher.mediaserver.plex

internal class CollectionPageByRatingDesc : java.util.Comparator<PlexMetadataDto> {
    override fun compare(o1: PlexMetadataDto, o2: PlexMetadataDto): Int {
        val t0 = o2.audienceRating ?: 0.0
        val t1 = o1.audienceRating ?: 0.0
        return compareValues(t0, t1)
    }
}
