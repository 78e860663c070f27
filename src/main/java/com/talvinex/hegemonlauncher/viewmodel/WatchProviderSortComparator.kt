/*
 * Gives the same ascending displayPriority order as WatchProviderPriorityComparator; ties return
 * zero, leaving their relative order to the sort.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.model.WatchProvider

/**
 * Sort WatchProvider objects by display priority.
 */
internal class WatchProviderSortComparator : Comparator<WatchProvider> {
    override fun compare(
        first: WatchProvider,
        second: WatchProvider
    ): Int {
        return compareValues(first.displayPriority, second.displayPriority)
    }
}
