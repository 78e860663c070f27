/*
 * Sorts cached stream items ahead of uncached ones by comparing b's flag against a's.
 */
package com.talvinex.hegemonlauncher.data.addon

class AddonRepositoryDefaultComparatorCompareByDescending() : Comparator<StreamItem> {

    override fun compare(a: StreamItem, b: StreamItem): Int {
        return compareValues(b.isCached, a.isCached)
    }
}
