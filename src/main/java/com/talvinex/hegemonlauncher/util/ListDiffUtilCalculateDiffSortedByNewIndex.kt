/*
 * Orders moved items by ascending destination index, ignoring their old index.
 */
package com.talvinex.hegemonlauncher.util

import com.talvinex.hegemonlauncher.util.ListDiffUtil.MovedItem

class ListDiffUtilCalculateDiffSortedByNewIndex<T> : Comparator<MovedItem<T>> {
    override fun compare(a: MovedItem<T>, b: MovedItem<T>): Int = a.newIndex.compareTo(b.newIndex)
}
