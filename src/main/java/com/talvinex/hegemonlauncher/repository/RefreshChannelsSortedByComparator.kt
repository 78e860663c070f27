/*
 * Orders map entries by their string keys alone and ignores their values.
 */
package com.talvinex.hegemonlauncher.repository

class RefreshChannelsSortedByComparator<T : Map.Entry<String, Any>> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(a.key, b.key)
}
