/*
 * Orders metadata newest year first; a missing year counts as 0 and so follows any positive year.
 */
package com.talvinex.hegemonlauncher.mediaserver.plex

internal class CollectionPageByYearDesc : java.util.Comparator<PlexMetadataDto> {
    override fun compare(o1: PlexMetadataDto, o2: PlexMetadataDto): Int {
        val t0 = o2.year ?: 0
        val t1 = o1.year ?: 0
        return compareValues(t0, t1)
    }
}
