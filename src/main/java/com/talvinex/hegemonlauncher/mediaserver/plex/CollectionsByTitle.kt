/*
 * Orders RemoteCollection entries alphabetically by lowercased title, so titles that differ only
 * in case compare equal.
 */
package com.talvinex.hegemonlauncher.mediaserver.plex

import com.talvinex.hegemonlauncher.mediaserver.RemoteCollection

internal class CollectionsByTitle : java.util.Comparator<RemoteCollection> {
    override fun compare(o1: RemoteCollection, o2: RemoteCollection): Int {
        val t0 = o1.title.lowercase()
        val t1 = o2.title.lowercase()
        return compareValues(t0, t1)
    }
}
