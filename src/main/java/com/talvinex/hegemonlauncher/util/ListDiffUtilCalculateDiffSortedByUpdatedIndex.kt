/*
 * Orders updated items by ascending index, comparing only that field.
 */
package com.talvinex.hegemonlauncher.util

import com.talvinex.hegemonlauncher.util.ListDiffUtil.UpdatedItem

class ListDiffUtilCalculateDiffSortedByUpdatedIndex<T> : Comparator<UpdatedItem<T>> {
    override fun compare(a: UpdatedItem<T>, b: UpdatedItem<T>): Int = a.index.compareTo(b.index)
}
