/*
 * Orders metadata by year from oldest to newest; Int.MAX_VALUE for a missing year puts those items
 * last.
 */
package com.talvinex.hegemonlauncher.mediaserver.plex

internal class CollectionPageByYear : java.util.Comparator<PlexMetadataDto> {
    override fun compare(o1: PlexMetadataDto, o2: PlexMetadataDto): Int {
        val t0 = o1.year ?: Int.MAX_VALUE
        val t1 = o2.year ?: Int.MAX_VALUE
        return compareValues(t0, t1)
    }
}
