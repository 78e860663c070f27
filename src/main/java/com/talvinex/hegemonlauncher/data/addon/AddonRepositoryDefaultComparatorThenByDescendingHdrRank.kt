/*
 * Breaks ties left by the parent comparator using the repository's HDR rank, highest first, so a
 * DV stream (6) comes before an SDR one (1).
 */
package com.talvinex.hegemonlauncher.data.addon

class AddonRepositoryDefaultComparatorThenByDescendingHdrRank(private val parent: Comparator<StreamItem>, private val repository: AddonRepository) : Comparator<StreamItem> {

    override fun compare(a: StreamItem, b: StreamItem): Int {
        val firstValue = parent.compare(a, b)
        if (firstValue == 0) {
            return compareValues(repository.parseHdrRank(b.hdrInfo), repository.parseHdrRank(a.hdrInfo))
        }
        return firstValue
    }
}
