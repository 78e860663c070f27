/*
 * Ranks Trakt lists by likes so they can be sorted.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.service.traktservice.TraktList

// Orders lists by like count, highest first.
class ListsByPopularityComparator : Comparator<TraktList> {
    override fun compare(o1: TraktList, o2: TraktList): Int {
        // Null likes count as 0, and the swapped operands give descending order: 5 vs 3 yields
        // compareValues(3, 5) < 0.
        val a = o2.likes ?: 0
        val b = o1.likes ?: 0
        return compareValues(a, b)
    }
}
