/*
 * Orders metadata in reverse alphabetical order, ignoring case, by titleSort or else title, so
 * untitled items come last.
 */
package com.talvinex.hegemonlauncher.mediaserver.plex

internal class CollectionPageByTitleDesc : java.util.Comparator<PlexMetadataDto> {
    override fun compare(o1: PlexMetadataDto, o2: PlexMetadataDto): Int {
        val t0 = (o2.titleSort ?: o2.title).orEmpty().lowercase()
        val t1 = (o1.titleSort ?: o1.title).orEmpty().lowercase()
        return compareValues(t0, t1)
    }
}
