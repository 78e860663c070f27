/*
 * Orders metadata newest first by the later of addedAt and updatedAt, with a missing timestamp
 * counted as 0.
 */
package com.talvinex.hegemonlauncher.mediaserver.plex

internal class CollectionPageByAddedDesc : java.util.Comparator<PlexMetadataDto> {
    override fun compare(o1: PlexMetadataDto, o2: PlexMetadataDto): Int {
        val t0 = maxOf(o2.addedAt ?: 0L, o2.updatedAt ?: 0L)
        val t1 = maxOf(o1.addedAt ?: 0L, o1.updatedAt ?: 0L)
        return compareValues(t0, t1)
    }
}
