/*
 * Highest value first; the stable sort keeps ties in input order.
 */
package com.talvinex.hegemonlauncher.viewmodel.traktviewmodel

internal fun <K> sortEntriesByValueDescending(entries: Iterable<Map.Entry<K, Int>>): List<Map.Entry<K, Int>> {
    return entries.sortedByDescending { it.value }
}
