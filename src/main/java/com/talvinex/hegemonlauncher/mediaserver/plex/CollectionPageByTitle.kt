/*
 * Orders metadata alphabetically, ignoring case, by titleSort or else title; with neither, the
 * empty string sorts first.
 */
package com.talvinex.hegemonlauncher.mediaserver.plex

internal class CollectionPageByTitle : java.util.Comparator<PlexMetadataDto> {
    override fun compare(o1: PlexMetadataDto, o2: PlexMetadataDto): Int {
        val t0 = (o1.titleSort ?: o1.title).orEmpty().lowercase()
        val t1 = (o2.titleSort ?: o2.title).orEmpty().lowercase()
        return compareValues(t0, t1)
    }
}
