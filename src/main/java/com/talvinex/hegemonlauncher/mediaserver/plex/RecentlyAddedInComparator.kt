package com.talvinex.hegemonlauncher.mediaserver.plex

import app.util.ComparisonUtils

// Recently added in comparator
class RecentlyAddedInComparator : Comparator<Pair<String, Long>> {
    // Descending by the paired Long value.
    override fun compare(
        a: Pair<String, Long>,
        b: Pair<String, Long>,
    ): Int = ComparisonUtils.compareValues(b.second, a.second)
}
