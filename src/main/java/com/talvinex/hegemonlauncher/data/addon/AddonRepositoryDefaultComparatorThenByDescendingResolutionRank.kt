/*
 * Breaks ties left by the parent comparator using the repository's resolution rank, highest first,
 * so 4K (4) comes before 720p (2), while 1080p and 1440p still tie.
 */
package com.talvinex.hegemonlauncher.data.addon

class AddonRepositoryDefaultComparatorThenByDescendingResolutionRank(private val parent: Comparator<StreamItem>, private val repository: AddonRepository) : Comparator<StreamItem> {

    override fun compare(a: StreamItem, b: StreamItem): Int {
        val firstValue = parent.compare(a, b)
        if (firstValue == 0) {
            return compareValues(repository.parseResolutionRank(b.resolution), repository.parseResolutionRank(a.resolution))
        }
        return firstValue
    }
}
