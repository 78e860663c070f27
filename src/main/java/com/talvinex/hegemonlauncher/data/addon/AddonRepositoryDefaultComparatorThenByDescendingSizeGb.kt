/*
 * Breaks ties left by the parent comparator using the repository's parsed size in GB, largest
 * first, so "22.22 GB" comes before "1551MB" (about 1.51).
 */
package com.talvinex.hegemonlauncher.data.addon

class AddonRepositoryDefaultComparatorThenByDescendingSizeGb(private val parent: Comparator<StreamItem>, private val repository: AddonRepository) : Comparator<StreamItem> {

    override fun compare(a: StreamItem, b: StreamItem): Int {
        val firstValue = parent.compare(a, b)
        if (firstValue == 0) {
            return compareValues(repository.parseSizeGb(b.size), repository.parseSizeGb(a.size))
        }
        return firstValue
    }
}
