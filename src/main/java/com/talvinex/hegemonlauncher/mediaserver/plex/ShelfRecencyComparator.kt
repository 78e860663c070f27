/*
 * Orders Plex metadata items newest first, ranking each by the later of its added and updated
 * times.
 */
package com.talvinex.hegemonlauncher.mediaserver.plex

import app.util.ComparisonUtils
import kotlin.math.max

class ShelfRecencyComparator : Comparator<PlexMetadataDto> {
    // Newest added/updated first.
    override fun compare(
        a: PlexMetadataDto,
        b: PlexMetadataDto,
    ): Int {
        // Missing times count as 0, so an item with neither sorts last; added 100, updated 250
        // ranks as 250.
        val ta = max(a.addedAt ?: 0L, a.updatedAt ?: 0L)
        val tb = max(b.addedAt ?: 0L, b.updatedAt ?: 0L)
        return ComparisonUtils.compareValues(tb, ta)
    }
}
