/*
 * Orders indexed values by index, highest first, e.g. 5 before 2.
 */
package com.talvinex.hegemonlauncher.util

class ListDiffUtilCalculateDiffSortedByDescendingIndex<T> : Comparator<IndexedValue<T>> {
    override fun compare(a: IndexedValue<T>, b: IndexedValue<T>): Int = b.index.compareTo(a.index)
}
