/*
 * Orders indexed values by ascending index, e.g. 2 before 5.
 */
package com.talvinex.hegemonlauncher.util

class ListDiffUtilCalculateDiffSortedByIndex<T> : Comparator<IndexedValue<T>> {
    override fun compare(a: IndexedValue<T>, b: IndexedValue<T>): Int = a.index.compareTo(b.index)
}
