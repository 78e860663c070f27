/*
 * Orders strings by the number before their first "|", with a missing or non-numeric prefix
 * counting as zero.
 */
package com.talvinex.hegemonlauncher.ui.search

class SearchHistoryTimestampComparator<T>() :
  Comparator<String> {
  public override fun compare(a: String, b: String): Int {
    return compareValues(a.split("|").firstOrNull()?.toLongOrNull() ?: 0L, b.split("|").firstOrNull()?.toLongOrNull() ?: 0L)
  }
}
